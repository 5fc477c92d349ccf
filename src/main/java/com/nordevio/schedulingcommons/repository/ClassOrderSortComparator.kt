/*
 * Ranks items by the first index of their id in filteredList, with unlisted ids last.
 */
package com.nordevio.schedulingcommons.repository

import com.nordevio.schedulingcommons.api.jdo.ScheduleType

class ClassOrderSortComparator(private val filteredList: List<String>) : Comparator<ScheduleType> {
    /**
     * Example: filteredList [b, a] sorts ids a, c, b as b, a, c.
     */
    override fun compare(a: ScheduleType, b: ScheduleType) = compareValues(
        filteredList.indexOf(a.id).takeUnless { it == -1 } ?: Int.MAX_VALUE,
        filteredList.indexOf(b.id).takeUnless { it == -1 } ?: Int.MAX_VALUE
    )
}
