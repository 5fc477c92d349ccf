/*
 * Nested settings of a calendar record; showLocalTimeZone defaults to false, every other field to
 * null.
 */
package com.nordevio.schedulingengine.api.jdo

data class CalendarSetting(
    val currency: Any? = null,
    val description: String? = null,
    val language: String? = null,
    val name: String? = null,
    val showLocalTimeZone: Boolean = false,
    val timezoneId: String? = null
)
