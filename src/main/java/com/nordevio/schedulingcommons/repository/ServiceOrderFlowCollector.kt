/*
 * For each incoming list, records a breadcrumb, then sorts it by filteredList position with
 * ServiceOrderSortComparator and emits the result to downstream.
 */
package com.nordevio.schedulingcommons.repository

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.schedulingcommons.api.jdo.ScheduleType
import kotlinx.coroutines.flow.FlowCollector

class ServiceOrderFlowCollector(
    private val downstream: FlowCollector<List<ScheduleType>>,
    private val filteredList: List<String>) : FlowCollector<List<ScheduleType>> {

    override suspend fun emit(value: List<ScheduleType>) {
        SentryHelper.addBreadcrumbWithCategory("getFlowOfServiceInOrder called")

        // The sort builds a new list and is stable, so items with equal rank keep their upstream
        // order.
        downstream.emit(value.sortedWith(ServiceOrderSortComparator(filteredList)))
    }
}
