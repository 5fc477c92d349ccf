/*
 * Holds year, month, day, hour and minute as nullable Longs, each defaulting to zero.
 */
package com.nordevio.schedulingcommons.api.jdo

data class YearDateTime(
    val day: Long? = 0L,
    val hour: Long? = 0L,
    val minute: Long? = 0L,
    val month: Long? = 0L,
    val year: Long? = 0L
)
