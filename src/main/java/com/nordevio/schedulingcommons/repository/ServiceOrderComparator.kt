/*
 * Ranks ScheduleType items by their id's first index in filteredList; unlisted ids rank
 * Int.MAX_VALUE and compare equal to each other.
 */
package com.nordevio.schedulingcommons.repository

import com.nordevio.schedulingcommons.api.jdo.ScheduleType

class ServiceOrderComparator(private val filteredList: List<String>) : Comparator<ScheduleType> {
    override fun compare(a: ScheduleType, b: ScheduleType) = compareValues(
        filteredList.indexOf(a.id).takeUnless { it == -1 } ?: Int.MAX_VALUE,
        filteredList.indexOf(b.id).takeUnless { it == -1 } ?: Int.MAX_VALUE
    )
}
