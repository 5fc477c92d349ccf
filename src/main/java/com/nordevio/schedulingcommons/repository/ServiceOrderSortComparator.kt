/*
 * Ranking that ServiceOrderFlowCollector uses to sort each list.
 */
package com.nordevio.schedulingcommons.repository

import com.nordevio.schedulingcommons.api.jdo.ScheduleType

class ServiceOrderSortComparator(private val filteredList: List<String>) : Comparator<ScheduleType> {
    /**
     * With filteredList [x, y], ids y, z, x sort as x, y, z; an empty filteredList makes every
     * pair equal.
     */
    override fun compare(a: ScheduleType, b: ScheduleType) = compareValues(
        filteredList.indexOf(a.id).takeUnless { it == -1 } ?: Int.MAX_VALUE,
        filteredList.indexOf(b.id).takeUnless { it == -1 } ?: Int.MAX_VALUE
    )
}
