/*
 * Holds one time-off exception record, used both as the Gson model for JSON responses and as a
 * Room row, so the same instance can be parsed from the network and stored locally without
 * conversion. Every property has a default value, so Kotlin also generates a no-argument
 * constructor, and fields absent from the JSON keep those defaults. Gson reads startTimeInMilli
 * and endTimeInMilli by their property names because they have no @SerializedName.
 */
package com.nordevio.workinghours_module.data.jdo.exceptions.response

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(tableName = "timeOffException")
data class ExceptionResponse(

    @PrimaryKey
    @SerializedName("id")
    var id: String = "",

    @SerializedName("accountId")
    var accountId: String = "",

    @SerializedName("allDay")
    var allDay: Boolean = false,

    @SerializedName("brandId")
    var brandId: String = "",

    @SerializedName("description")
    var description: String = "",

    @SerializedName("businessId")
    var businessId: String = "",

    @SerializedName("startsAt")
    var startsAt: Long = 0L,

    @SerializedName("endsAt")
    var endsAt: Long = 0L,

    @SerializedName("startsAtDate")
    var startsAtDate: String = "",

    @SerializedName("endsAtDate")
    var endsAtDate: String = "",

    @SerializedName("startsAtTimezone")
    var startsAtTimezone: String = "",

    @SerializedName("endsAtTimezone")
    var endsAtTimezone: String = "",

    @SerializedName("level")
    var level: String = "",

    @SerializedName("recurring")
    var recurring: String = "",

    @SerializedName("resourceId")
    var resourceId: String = "",

    @SerializedName("type")
    var type: String = "",

    @SerializedName("userId")
    var userId: String = "",

    @SerializedName("createdAt")
    var createdAt: Long = 0L,

    @SerializedName("updatedAt")
    var updatedAt: Long = 0L,

    @SerializedName("status")
    var status: String = "",

    @SerializedName("parentExceptionId")
    var parentExceptionId: String = "",

    var startTimeInMilli: Long = 0L,
    var endTimeInMilli: Long = 0L
)
