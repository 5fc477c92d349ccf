/*
 * Immutable view and calendar settings: the text fields and the calendar preference list default
 * to null, and the three boolean flags default to false.
 */
package com.nordevio.schedulingengine.api.jdo

data class MetaData(
    val activeView: String? = null,
    val disableCustomCost: Boolean = false,
    val disableCustomDuration: Boolean = false,
    val hideWeekends: Boolean = false,
    val showAppointmentStatus: String? = null,
    val staffMenuView: String? = null,
    val externalCalendarPreference: List<String>? = null
)
