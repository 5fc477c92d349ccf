/*
 * Compares ScheduleType items by where each id first appears in filteredList, so that list sets
 * the order.
 */
package com.nordevio.schedulingcommons.repository

import com.nordevio.schedulingcommons.api.jdo.ScheduleType

class ClassOrderComparator(private val filteredList: List<String>) : Comparator<ScheduleType> {
    /**
     * Ids absent from the list map to Int.MAX_VALUE, so they tie with each other and come last.
     */
    override fun compare(a: ScheduleType, b: ScheduleType) = compareValues(
        filteredList.indexOf(a.id).takeUnless { it == -1 } ?: Int.MAX_VALUE,
        filteredList.indexOf(b.id).takeUnless { it == -1 } ?: Int.MAX_VALUE
    )
}
