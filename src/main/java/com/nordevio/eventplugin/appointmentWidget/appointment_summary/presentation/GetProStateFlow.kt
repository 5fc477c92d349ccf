/*
 * Presents a Flow of T as a Flow of GetProState by routing upstream values through
 * GetProStateCollector.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_summary.presentation

import com.nordevio.androidcommons.sharedState.GetProState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@Suppress("UNCHECKED_CAST")
class GetProStateFlow<T>(
    private val upstream: Flow<T>,
) : Flow<GetProState> {
    override suspend fun collect(collector: FlowCollector<GetProState>) {
        // Nothing runs until collect is called, and each call collects upstream anew.
        upstream.collect(GetProStateCollector(collector))
    }
}
