/*
 * Gson model pairing an account email with its optional conflict-calendar details.
 */
package com.nordevio.schedulingengine.externalcalendar

import com.google.gson.annotations.SerializedName

data class CalendarInfo(
    @SerializedName("conflictCalendarsInfo") val conflictCalendarsInfo: Set<ConflictCalendarInfo>? = emptySet(),
    @SerializedName("email") val email: String,
)
