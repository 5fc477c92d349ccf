/*
 * Reapplies the fragment's week start day on each emitted config, and reloads schedule events only
 * while the all-schedule view is selected.
 */
package com.nordevio.calendarplugin.calendar.presentation.calendar_view

import com.nordevio.calendarplugin.calendar.presentation.viewmodel.CalendarViewModel
import com.nordevio.calendarplugin.config.CalendarConfig

import kotlinx.coroutines.flow.FlowCollector

class ConfigCollector(
    private val fragment: CalendarViewFragment,
    private val model: CalendarViewModel
) : FlowCollector<CalendarConfig>{

    override suspend fun emit(config: CalendarConfig) {
        fragment.setWeekStartDay()
        if (model.isAllScheduleSelected) {
            // Connectivity is read again on every emission rather than stored.
            model.getEventsForScheduleView(fragment.isInternetAvailable())
        }
    }

}
