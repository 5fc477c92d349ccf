/*
 * For each incoming list, records a breadcrumb, then sorts it by filteredList position and emits
 * the sorted list to downstream.
 */
package com.nordevio.schedulingcommons.repository

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.schedulingcommons.api.jdo.ScheduleType
import kotlinx.coroutines.flow.FlowCollector

class ClassOrderFlowCollector(
    private val downstream: FlowCollector<List<ScheduleType>>,
    private val filteredList: List<String>) : FlowCollector<List<ScheduleType>> {

    override suspend fun emit(value: List<ScheduleType>) {
        SentryHelper.addBreadcrumbWithCategory("getFlowOfClassInOrder called")

        // sortedWith is stable and returns a new list, so unlisted items keep their upstream
        // order.
        downstream.emit(value.sortedWith(ClassOrderSortComparator(filteredList)))
    }
}
