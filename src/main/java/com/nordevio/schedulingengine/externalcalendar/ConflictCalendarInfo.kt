package com.nordevio.schedulingengine.externalcalendar

import com.google.gson.annotations.SerializedName

/**
 * Represents a connected calendar that can be used for conflict detection.
 */
data class ConflictCalendarInfo(
    @SerializedName("id")
    val id: String,

    @SerializedName("title")
    val title: String,

    @SerializedName("scope")
    val scope: String
)
