/*
 * Holds an appointment or event's settings, such as durations, cost, location links, label,
 * meeting type, participants, time and recurrence rule, in one immutable data class. Every field
 * has a default, so an instance can be built empty and changed through the generated copy.
 */
package com.nordevio.eventplugin.appointmentWidget.commons

import com.nordevio.androidcommons.event.EventLabel
import com.nordevio.eventplugin.appointmentWidget.guest_selection.data.EssentialContactInfo
import com.nordevio.schedulingcommons.api.jdo.ScheduleType
import org.threeten.bp.LocalDate

/**
 * The preSelectedDate default calls LocalDate.now() each time an instance is built without that
 * argument. Two default instances made on different days therefore differ and compare unequal.
 */
data class EventVariableInfo(
    val serviceDuration: Int = 0,
    val eventDuration: Int = 0,
    val seats: String = "0",
    val cost: Double = 0.0,
    val notes: String = "",
    val videoLocationId: String? = null,
    val providerLocationLink: String? = "",
    val consumerLocationLink: String = "",
    val label: EventLabel? = EventLabel.NoLabel,
    val selectedMeetingType: ScheduleType? = null,
    val selectedProvider: EssentialContactInfo? = null,
    val selectedCustomers: List<EssentialContactInfo>? = null,
    val serviceBufferDuration: Int = 0,
    val selectedTime: Long = 0L,
    val isEvent: Boolean = false,
    val rRule: String = "",
    val ruleDisplayText: String = "",
    val preSelectedDate: LocalDate = LocalDate.now(),
    val isAllDay: Boolean = false,
    val eventListingText: LocalDate? = null,
)
