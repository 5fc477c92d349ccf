/*
 * Throwable carrying a list of ConflictCalendarInfo entries plus their calendar type; data-class
 * equality compares both fields.
 */
package com.nordevio.schedulingengine.externalcalendar.domain.model

import com.nordevio.schedulingengine.externalcalendar.ConflictCalendarInfo

data class MultipleCalendarsError(
    val calendars: List<ConflictCalendarInfo>,
    val calendarType: ExternalCalendarType
) : Throwable()
