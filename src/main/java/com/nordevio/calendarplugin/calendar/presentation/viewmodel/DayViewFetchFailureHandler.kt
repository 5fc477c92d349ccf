/*
 * Reports a failed day view event fetch to Sentry, then marks the view model's day view fetch
 * status as FAILED.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.calendarplugin.utils.captureMessageForCalendar

internal class DayViewFetchFailureHandler(
    private val viewModel: CalendarViewModel
) {
    // Handle errors during event fetching
    fun execute(throwable: Throwable) {
        // Throwables that are not Exceptions are passed as null, yet the status below is still
        // set.
        SentryHelper.captureMessageForCalendar(
            "DayView - Event fetch failed",
            "get_calendar_data_use_case",
            throwable as? Exception
        )
        // Mark the fetch as failed
        viewModel._dayViewEventFetchStatus.value = CalendarViewModel.FetchStatus.FAILED
    }
}
