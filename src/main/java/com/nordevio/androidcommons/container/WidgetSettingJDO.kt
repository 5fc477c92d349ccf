/*
 * Widget display settings: every nullable show flag defaults to true, and staffIds defaults to an
 * empty set.
 */
package com.nordevio.androidcommons.container

data class WidgetSettingJDO(
    val showAppointment: Boolean? = true,
    val showSession: Boolean? = true,
    val showEvent: Boolean? = true,
    val showGoogleEvent: Boolean? = true,
    val showOutlookEvent: Boolean? = true,
    val showtimeOff: Boolean? = true,
    val staffIds: Set<String> = emptySet()
)
