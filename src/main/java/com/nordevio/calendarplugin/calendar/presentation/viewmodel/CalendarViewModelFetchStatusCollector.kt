/*
 * On a true signal, retries event fetching if the last schedule view fetch or the last day view
 * fetch failed; a false signal does nothing.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import kotlinx.coroutines.flow.FlowCollector

internal class CalendarViewModelFetchStatusCollector(private val viewModel: CalendarViewModel) :
    FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value && (viewModel._scheduleViewEventsFetchStatus.value == CalendarViewModel.FetchStatus.FAILED || viewModel._dayViewEventFetchStatus.value == CalendarViewModel.FetchStatus.FAILED)) {
            viewModel.retryFetchingEvents(true)
        }
    }
}
