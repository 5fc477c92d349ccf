/*
 * Groups a numeric code, which defaults to 0, with optional data, error, message and response
 * flag.
 */
package com.nordevio.schedulingcommons.api.assigned_service_jdo

data class ScheduleTypes(
    val code: Int = 0,
    val data: Data? = null,
    val error: Any? = null,
    val msg: String? = null,
    val response: Boolean? = null
)
