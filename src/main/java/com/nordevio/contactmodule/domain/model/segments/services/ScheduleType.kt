/*
 * Holds one schedule type record that Gson reads from or writes to JSON, with each property mapped
 * to the JSON key named in its SerializedName annotation.
 */
package com.nordevio.contactmodule.domain.model.segments.services

import com.google.gson.annotations.SerializedName

/**
 * Only id must be passed when this is built in Kotlin code, and every other property is nullable
 * with a default of null. Title is the only var, so it can be reassigned after construction, and
 * the generated equals, hashCode, toString and copy all use its current value.
 */
data class ScheduleType(
    @SerializedName("id") val id: String,
    @SerializedName("billable") val billable: Boolean? = null,
    @SerializedName("bookingLink") val bookingLink: String? = null,
    @SerializedName("brand") val brand: String? = null,
    @SerializedName("colour") val colour: String? = null,
    @SerializedName("createdTime") val createdTime: Long? = null,
    @SerializedName("currency") val currency: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("duration") val duration: Int? = null,
    @SerializedName("imageLink") val imageLink: String? = null,
    @SerializedName("isDeleted") val isDeleted: Boolean? = null,
    @SerializedName("isPrivate") val isPrivate: Boolean? = null,
    @SerializedName("link") val link: String? = null,
    @SerializedName("merchantId") val merchantId: String? = null,
    @SerializedName("referrerId") val referrerId: String? = null,
    @SerializedName("referrerType") val referrerType: String? = null,
    @SerializedName("scheduleType") val scheduleType: String? = null,
    @SerializedName("slotSize") val slotSize: Int? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("updatedTime") val updatedTime: Long? = null,
    @SerializedName("userMaxBooking") val userMaxBooking: Int? = null
)
