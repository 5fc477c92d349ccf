/*
 * Holds an event's date, start time and end time as strings.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_overview.domain.models

data class TimeData(
    val date: String,
    val startTime: String,
    val endTime: String
)
