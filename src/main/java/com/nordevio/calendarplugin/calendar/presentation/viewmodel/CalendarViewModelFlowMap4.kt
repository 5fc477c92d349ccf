/*
 * Wraps a flow of WorkInfo lists so that collectors receive, for each list, the Boolean that the
 * view model's isWorkRequestRunning returns for it.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import androidx.work.WorkInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@Suppress("UNCHECKED_CAST")
internal class CalendarViewModelFlowMap4(private val upstream: Flow<Any?>, private val viewModel:CalendarViewModel) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect {
            // Emit suspends until the downstream collector has handled the value, so the next
            // upstream value waits for it.
            collector.emit(viewModel.isWorkRequestRunning(it as List<WorkInfo>))
        }
    }
}
