/*
 * Sends each working-hours value from the view model to the fragment's callback; while that
 * callback is null, values are dropped.
 */
package com.nordevio.calendarplugin.calendar.presentation.day_view

import com.nordevio.calendarplugin.calendar.presentation.viewmodel.CalendarViewModel
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.observeWorkingHours(
    model: CalendarViewModel,
    fragment: DayViewFragment
) {
    model.workingHours
        .collect {
            fragment.workingHoursCallback?.getWorkingHours(it)
        }
}
