/*
 * Holds one list of StartEndTime values per weekday, from MO through SU.
 */
package com.nordevio.schedulingcommons.api.jdo

/**
 * Each day starts as an empty list, but null is still allowed.
 */
data class WorkingHoursAndBreaks(
    val MO: List<StartEndTime>? = emptyList(),
    val TU: List<StartEndTime>? = emptyList(),
    val WE: List<StartEndTime>? = emptyList(),
    val TH: List<StartEndTime>? = emptyList(),
    val FR: List<StartEndTime>? = emptyList(),
    val SA: List<StartEndTime>? = emptyList(),
    val SU: List<StartEndTime>? = emptyList()
)
