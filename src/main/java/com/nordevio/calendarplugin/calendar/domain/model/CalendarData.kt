/*
 * Bundles the calendar's events, time-off entries and two string-keyed lookup maps into one
 * immutable value.
 */
package com.nordevio.calendarplugin.calendar.domain.model

import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.schedulingcommons.api.jdo.ScheduleType
import com.nordevio.schedulingengine.models.Event
import com.nordevio.workinghours_module.data.jdo.exceptions.response.ExceptionResponse

/**
 * The two maps let a caller fetch a meeting type or contact directly by its key instead of
 * searching a list.
 */
data class CalendarData(
    val events: List<Event>,
    val timeOffs: List<ExceptionResponse>,
    val meetingTypesById: Map<String, ScheduleType>,
    val contactsById: Map<String, Contact>
)
