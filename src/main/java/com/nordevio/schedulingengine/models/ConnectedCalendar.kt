package com.nordevio.schedulingengine.models

import com.google.gson.annotations.SerializedName

/**
 * SerializedName fixes the JSON keys, so renaming a property keeps the wire format.
 */
data class ConnectedCalendar(
    @SerializedName("id")
    val id: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("scope")
    val scope: String,
    @SerializedName("parentCalendarId")
    val parentCalendarId: String
)
