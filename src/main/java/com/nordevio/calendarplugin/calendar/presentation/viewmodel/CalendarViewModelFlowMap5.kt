/*
 * Wraps a flow of WorkInfo lists so that collectors receive, for each list, the Boolean that the
 * view model's isWorkRequestFailed returns for it.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import androidx.work.WorkInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@Suppress("UNCHECKED_CAST")
internal class CalendarViewModelFlowMap5(private val upstream: Flow<Any?>,private val viewModel:CalendarViewModel) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect {
            // Nothing is cached: each new call to collect starts a fresh collection of the
            // upstream flow.
            collector.emit(viewModel.isWorkRequestFailed(it as List<WorkInfo>))
        }
    }
}
