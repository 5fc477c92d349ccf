/*
 * Maps each upstream GetProState to its showGetProLabel flag, emitting one Boolean per state
 * received.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import com.nordevio.androidcommons.sharedState.GetProState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@Suppress("UNCHECKED_CAST")
internal class CalendarViewModelFlowMap6(private val upstream: Flow<Any?>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Upstream values must be GetProState; anything else fails the cast.
        upstream.collect { collector.emit((it as GetProState).showGetProLabel) }
    }
}
