package com.nordevio.calendarplugin.calendar.presentation.viewmodel

internal class DayViewFetchingStatusUpdate(
    private val viewModel: CalendarViewModel
) {
    // Mark the day view event fetch as in progress
    fun execute() {
        // This overwrites any FAILED status left by an earlier attempt.
        viewModel._dayViewEventFetchStatus.value = CalendarViewModel.FetchStatus.FETCHING
    }
}
