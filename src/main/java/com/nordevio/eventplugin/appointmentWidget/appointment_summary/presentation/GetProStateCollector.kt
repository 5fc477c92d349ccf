/*
 * Adapts a GetProState collector to accept values of type T, converting each one with
 * mapToGetProState(true) before forwarding it.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_summary.presentation

import com.nordevio.androidcommons.datastore.CommonsProtoDatastore
import com.nordevio.androidcommons.sharedState.GetProState
import com.nordevio.androidcommons.sharedState.mapToGetProState

import kotlinx.coroutines.flow.FlowCollector

class GetProStateCollector<T>(
    private val collector: FlowCollector<GetProState>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Any value that is not a CommonsProtoDatastore throws ClassCastException here.
        collector.emit((value as CommonsProtoDatastore).mapToGetProState(true))
    }
}
