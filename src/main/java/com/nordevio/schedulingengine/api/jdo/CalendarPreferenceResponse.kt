/*
 * Holds a response flag that defaults to false, untyped error, msg and code fields, and an
 * optional calendar.
 */
package com.nordevio.schedulingengine.api.jdo

data class CalendarPreferenceResponse(
    val response: Boolean = false,
    val error: Any? = null,
    val msg: Any? = null,
    val code: Any? = null,
    val data: CalendarResponse? = null
)
