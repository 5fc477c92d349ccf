/*
 * Wraps an upstream flow of ScheduleType lists; collecting it collects upstream through a
 * ServiceOrderFlowCollector, which reorders every list by filteredList before it reaches the
 * caller's collector.
 */
package com.nordevio.schedulingcommons.repository

import com.nordevio.schedulingcommons.api.jdo.ScheduleType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ServiceOrderFlow(
    private val upstream: Flow<List<ScheduleType>>,
    private val filteredList: List<String>
) : Flow<List<ScheduleType>> {
    override suspend fun collect(collector: FlowCollector<List<ScheduleType>>) =
        upstream.collect(ServiceOrderFlowCollector(collector, filteredList))

}
