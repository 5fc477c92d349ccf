/*
 * Wraps one page of schedule types with its cursor; the list defaults to empty.
 */
package com.nordevio.schedulingcommons.api.assigned_service_jdo

import com.nordevio.schedulingcommons.api.jdo.ScheduleType

data class Data(
    val cursor: Any?=null,
    val scheduleTypes: List<ScheduleType> = emptyList()
)
