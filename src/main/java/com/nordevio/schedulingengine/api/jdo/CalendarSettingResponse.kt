/*
 * Envelope the fetch endpoint returns; data holds a CalendarData payload, and response defaults to
 * false.
 */
package com.nordevio.schedulingengine.api.jdo

data class CalendarSettingResponse(
    val code: Any? = null,
    val data: CalendarData? = null,
    val error: Any? = null,
    val msg: Any? = null,
    val response: Boolean = false
)
