/*
 * Sync result: "response" maps to isSuccessful and "data" to one Calendar, which default to false
 * and null.
 */
package com.nordevio.schedulingengine.externalcalendar.data.jdo

import com.nordevio.schedulingengine.externalcalendar.Calendar
import com.google.gson.annotations.SerializedName

class ExternalCalendarSyncResponse (
    @SerializedName("response")
    val isSuccessful: Boolean = false,
    @SerializedName("data")
    val calendar: Calendar? = null,
)
