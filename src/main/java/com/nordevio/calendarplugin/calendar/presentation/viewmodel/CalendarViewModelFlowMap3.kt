/*
 * Turns each upstream FetchStatus into true only when it equals FETCHING, emitting one Boolean per
 * upstream value.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@Suppress("UNCHECKED_CAST")
internal class CalendarViewModelFlowMap3(private val upstream: Flow<Any?>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // A value that is not a FetchStatus fails the cast with a ClassCastException.
        upstream.collect { collector.emit((it as CalendarViewModel.FetchStatus) == CalendarViewModel.FetchStatus.FETCHING) }
    }
}
