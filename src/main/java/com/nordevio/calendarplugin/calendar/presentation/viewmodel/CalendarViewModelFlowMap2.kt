/*
 * Turns each upstream WorkInfo list into the Boolean that the view model's isWorkRequestRunning
 * returns for it, one emission per upstream value.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import androidx.work.WorkInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@Suppress("UNCHECKED_CAST")
internal class CalendarViewModelFlowMap2(private val upstream: Flow<Any?>, private val viewModel: CalendarViewModel) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Upstream must emit lists; because of erasure, the element type is not checked at
        // runtime.
        upstream.collect { collector.emit(viewModel.isWorkRequestRunning(it as List<WorkInfo>)) }
    }
}
