/*
 * Pairs an optional cursor with schedule categories, whose list defaults to empty rather than
 * null.
 */
package com.nordevio.schedulingcommons.api.service_jdo

data class Data(
    val cursor: String? = null,
    val scheduleCategories: List<ScheduleCategory>? = emptyList()
)
