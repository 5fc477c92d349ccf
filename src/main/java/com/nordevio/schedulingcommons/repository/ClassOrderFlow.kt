/*
 * Wraps an upstream flow of ScheduleType lists; collecting it collects upstream through a
 * ClassOrderFlowCollector, so every list arrives reordered by filteredList.
 */
package com.nordevio.schedulingcommons.repository

import com.nordevio.schedulingcommons.api.jdo.ScheduleType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ClassOrderFlow(
    private val upstream: Flow<List<ScheduleType>>,
    private val filteredList: List<String>
) : Flow<List<ScheduleType>> {
    override suspend fun collect(collector: FlowCollector<List<ScheduleType>>) =
        upstream.collect(ClassOrderFlowCollector(collector, filteredList))

}
