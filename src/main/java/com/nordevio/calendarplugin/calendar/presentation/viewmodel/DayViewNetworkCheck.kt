package com.nordevio.calendarplugin.calendar.presentation.viewmodel

internal class DayViewNetworkCheck(
    private val viewModel: CalendarViewModel
) {
    // Check if there's no internet connection and update the status to FAILED
    fun execute() {
        // This only ever sets FAILED. When connected, the status stays unchanged, so an earlier
        // failure is not cleared here.
        if (!viewModel.networkObserver.isInternetConnected.value) {
            // Mark the fetch as failed when no internet connection is available
            viewModel._dayViewEventFetchStatus.value = CalendarViewModel.FetchStatus.FAILED
        }
    }
}
