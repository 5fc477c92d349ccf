/*
 * A value holder with ten properties, all nullable, so any of them may be absent.
 */
package com.nordevio.androidcommons.socket.jdo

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
