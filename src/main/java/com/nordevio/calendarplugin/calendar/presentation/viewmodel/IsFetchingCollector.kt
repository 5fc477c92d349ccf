/*
 * Adapts a fetch-status collector into a boolean collector.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import kotlinx.coroutines.flow.FlowCollector

internal class IsFetchingCollector (private val collector: FlowCollector<Boolean>): FlowCollector<CalendarViewModel.FetchStatus> {
    override suspend fun emit(value: CalendarViewModel.FetchStatus) {
        // Emits true only for FETCHING; every other status emits false.
        collector.emit(value == CalendarViewModel.FetchStatus.FETCHING)
    }
}
