/*
 * Applies each collected CalendarPreferences to the day view by copying its slot size into the
 * view's slot time.
 */
package com.nordevio.calendarplugin.calendar.presentation.day_view

import com.nordevio.calendarplugin.calendar_preferences.domain.model.CalendarPreferences
import kotlinx.coroutines.flow.FlowCollector

class CalendarPreferencesCollector(private val fragment: DayViewFragment) : FlowCollector<CalendarPreferences> {
    override suspend fun emit(value: CalendarPreferences) {
        fragment.binding.dayview.slotTime = value.slotSize
    }
}
