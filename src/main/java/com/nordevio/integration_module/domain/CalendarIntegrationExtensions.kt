package com.nordevio.integration_module.domain

import com.nordevio.schedulingengine.externalcalendar.Calendar

const val GOOGLE_CALENDAR_TYPE = "GOOGLE"

const val OFFICE365_CALENDAR_TYPE = "OFFICE365"

/**
 * Returns true when the selected calendar type has an active connected calendar row.
 */
fun List<Calendar>.isTypeActive(type: String): Boolean {
    // Needs one undeleted row of this type with conflict calendars and a push id. An empty list
    // gives false.
    return this.any { calendar ->
        calendar.type.name == type &&
            !calendar.deleted &&
            !calendar.conflictCalendars.isNullOrEmpty() &&
            !calendar.pushCalendarId.isNullOrEmpty()
    }
}
