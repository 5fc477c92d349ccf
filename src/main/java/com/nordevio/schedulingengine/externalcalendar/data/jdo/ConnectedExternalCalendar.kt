/*
 * Mutable holder whose fields all default to null, so it can start empty.
 */
package com.nordevio.schedulingengine.externalcalendar.data.jdo

data class ConnectedExternalCalendar(
    var pushCalendarId: String? = null,
    var isSynced: Boolean? = null,
    var email: String? = null,
    var calendarType: String? = null
)
