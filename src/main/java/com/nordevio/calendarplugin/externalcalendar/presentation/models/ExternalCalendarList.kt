/*
 * Pairs a list of conflict calendars with the calendar type it belongs to.
 */
package com.nordevio.calendarplugin.externalcalendar.presentation.models

import com.nordevio.schedulingengine.externalcalendar.ConflictCalendarInfo

data class ExternalCalendarList(
    val conflictCalendars: List<ConflictCalendarInfo>, val calendarType: CalendarType
)
