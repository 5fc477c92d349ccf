/*
 * Asks the day view to refresh its calendar each time the view model emits a reschedule event;
 * collectLatest restarts the block for each newer event.
 */
package com.nordevio.calendarplugin.calendar.presentation.day_view

import com.nordevio.calendarplugin.calendar.presentation.viewmodel.CalendarViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

internal suspend fun CoroutineScope.observeRescheduleEvent(
    model: CalendarViewModel,
    fragment: DayViewFragment
) {
    model.rescheduleEvent.collectLatest {
        fragment.binding.dayview.notifyCalendar()
    }
}
