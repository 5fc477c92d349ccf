/*
 * Holds an event's earlier slot, calendar and timing values, reached through Data.oldData; every
 * field is nullable.
 */
package com.nordevio.web_socket.api.model

data class OldData(
    val availableSlots: Int?,
    val calendarId: String?,
    val endTime: Long?,
    val eventId: String?,
    val eventStatus: Boolean?,
    val eventType: String?,
    val maxSlots: Int?,
    val refererId: List<String>?,
    val serviceId: List<Any>?,
    val startTime: Long?
)
