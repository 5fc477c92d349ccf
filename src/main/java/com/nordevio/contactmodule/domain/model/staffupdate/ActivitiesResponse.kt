/*
 * Gson model for one activity feed entry, combining content, author, timestamps and appointment
 * details. Every property has a default, so a key missing from the JSON keeps that default:
 * staffName stays empty and isRecurring stays false.
 */
package com.nordevio.contactmodule.domain.model.staffupdate

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Only the two appointment times use the custom adapter. createdAt and modifiedAt go through
 * Gson's default Long handling, so a non-numeric value there fails parsing instead of becoming
 * null.
 */
data class ActivitiesResponse(
    @SerializedName("srcAppId") val srcAppId: String? = null,
    @SerializedName("type") val type : String? = null,
    @SerializedName("id") val id: String? = null,
    @SerializedName("content") val content: String? = null,
    @SerializedName("mentionedUsers") val mentionedUsers: List<String?>? = null,
    @SerializedName("user") val user : UserResponse? = null,
    @SerializedName("createdAt") val createdAt : Long? = null,
    @SerializedName("modifiedAt") val modifiedAt : Long? = null,
    @SerializedName("apiKey") val apiKey: String? = null,

    @SerializedName("actionType") val actionType : String? = null,

    // Parsed through LongOrNullAdapter so that unparseable values become null
    @JsonAdapter(LongOrNullAdapter::class)
    @SerializedName("appointmentStartTime")
    val appointmentStartTime: Long? = null,

    @JsonAdapter(LongOrNullAdapter::class)
    @SerializedName("appointmentEndTime")
    val appointmentEndTime: Long? = null,

    @SerializedName("staffName") val staffName : String = "",
    @SerializedName("isRecurring") val isRecurring : Boolean = false,
    @SerializedName("rRule") val rRule : String? = null,

    @SerializedName("accountNumber") val accountNumber: String? = null
)
