/*
 * Wraps a list of ScheduleType entries with a status code, success flag, message and error.
 */
package com.nordevio.schedulingcommons.api.assigned_unassigned_service_jdo

import com.nordevio.schedulingcommons.api.jdo.ScheduleType

data class ResponseModel(
    val code: Int,
    val data: List<ScheduleType>,
    val error: Any,
    val msg: Any,
    val response: Boolean
)
