/*
 * Stores a calendar as a Room entity, and Gson maps it to and from JSON keys that match the
 * property names.
 */
package com.nordevio.schedulingengine.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * The id is the primary key, so each stored row has a distinct id, and the other three fields
 * cannot be null.
 */
@Entity
data class ConnectedCalendar(
    @PrimaryKey
    @SerializedName("id")
    val id: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("scope")
    val scope: String,
    @SerializedName("parentCalendarId")
    val parentCalendarId: String
)
