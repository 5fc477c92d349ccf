/*
 * Holds an optional list of calendar responses and an untyped cursor, both null by default.
 */
package com.nordevio.schedulingengine.api.jdo

data class CalendarData(
    val calendars: List<CalendarResponse>? = null,
    val cursor: Any? = null
)
