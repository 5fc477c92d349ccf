/*
 * Gson body for the sync PUT. accountId is sent as "merchant" and calendarId as "id", so renaming
 * the properties leaves the JSON keys unchanged.
 */
package com.nordevio.schedulingengine.externalcalendar.data.api.model

import com.nordevio.schedulingengine.externalcalendar.data.jdo.DateRange
import com.google.gson.annotations.SerializedName

/**
 * Only accountCredentialId may be null; every other field, viewPort included, must be set.
 */
data class SyncCalendarsRequest (
    @SerializedName("userId")
    val userId: String,
    @SerializedName("merchant")
    val accountId: String,
    @SerializedName("brand")
    val brand: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("pushCalendarId")
    val pushCalendarId: String,
    @SerializedName("id")
    val calendarId: String,
    @SerializedName("accountCredentialId")
    val accountCredentialId: String?,
    @SerializedName("conflictCalendars")
    val conflictCalendars: List<String>,
    @SerializedName("viewPort")
    val viewPort: DateRange,
)
