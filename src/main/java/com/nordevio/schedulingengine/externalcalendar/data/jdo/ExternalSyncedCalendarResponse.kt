/*
 * Listing reply: "response" maps to isSuccessful and "data" to a Calendar list, which default to
 * false and null.
 */
package com.nordevio.schedulingengine.externalcalendar.data.jdo

import com.nordevio.schedulingengine.externalcalendar.Calendar
import com.google.gson.annotations.SerializedName

data class ExternalSyncedCalendarResponse (
    @SerializedName("response")
    val isSuccessful: Boolean = false,
    @SerializedName("data")
    val calendars: List<Calendar>? = null,
)
