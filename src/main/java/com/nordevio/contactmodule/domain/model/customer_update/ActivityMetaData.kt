/*
 * Holds an activity's metadata. Every field is a String that defaults to empty, so a missing value
 * reads as "" and never as null.
 */
package com.nordevio.contactmodule.domain.model.customer_update

/**
 * Times and isRecurring stay as text here. toActivitiesResponse parses them into Long and Boolean.
 */
data class ActivityMetaData(
    val action: String = "",
    val appointmentEndTime: String = "",
    val appointmentId: String = "",
    val appointmentStartTime: String = "",
    val content: String = "",
    val created: String = "",
    val isRecurring: String = "",
    val serviceId: String = "",
    val serviceName: String = "",
    val staffId: String = "",
    val staffName: String = "",
    val timeZone: String = "",
    val rRule: String = ""
)
