/*
 * Gson model of a linked external calendar account, holding its owner, brand, email, type and
 * status and the calendars used for conflict checks. Nested data is parsed into CalendarInfo and
 * ConflictCalendarInfo.
 */
package com.nordevio.schedulingengine.externalcalendar

import com.nordevio.schedulingengine.externalcalendar.domain.model.ExternalCalendarStatus
import com.nordevio.schedulingengine.externalcalendar.domain.model.ExternalCalendarType
import com.google.gson.annotations.SerializedName

/**
 * Every field except isSynced maps to the JSON key of the same name. The calendars list is
 * non-null, while the conflict fields may be null.
 */
data class Calendar(
    @SerializedName("id") val id: String,
    @SerializedName("userId") val userId: String,
    @SerializedName("brand") val brand: String,
    @SerializedName("email") val email: String,
    @SerializedName("type") val type: ExternalCalendarType,
    @SerializedName("accountCredentialId") val accountCredentialId: String,
    @SerializedName("deleted") val deleted: Boolean,
    @SerializedName("pushCalendarId") val pushCalendarId: String?,
    @SerializedName("calendarsInfo") val calendarsInfo: CalendarInfo?,
    @SerializedName("conflictCalendars") val conflictCalendars:Set<String>?,
    @SerializedName("calendars") val calendars: List<ConflictCalendarInfo>,
    @SerializedName("status") val status: ExternalCalendarStatus?,
    val isSynced: Boolean = false
)
