/*
 * Wraps a code, message, error, Boolean response flag and ScheduleType list, each defaulting to
 * null or false.
 */
package com.nordevio.schedulingcommons.api.jdo

data class OfflineSyncMeetingResponse(
    val code: String? = null,
    val data: List<ScheduleType>? = null,
    val error: String? = null,
    val msg: String? = null,
    val response: Boolean? = false
)
