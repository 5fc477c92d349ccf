/*
 * Holds one scheduling policy read from JSON by Gson, where each @SerializedName maps a key to a
 * property and nested objects such as lead time, cancellation time and time slots map to their own
 * classes.
 */
package com.nordevio.contactmodule.domain.model.segments.services

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable with a null default, so Kotlin also provides a no-argument
 * constructor, and a missing key leaves its property null; meta is typed Any?, so its shape is not
 * fixed here.
 */
data class SchedulingPolicy(
    @SerializedName("advanceBooking") val advanceBooking: AdvanceBooking? = null,
    @SerializedName("approvalType") val approvalType: String? = null,
    @SerializedName("brand") val brand: String? = null,
    @SerializedName("cancellationTime") val cancellationTime: CancellationTime? = null,
    @SerializedName("createdTime") val createdTime: Long? = null,
    @SerializedName("id") val id: String? = null,
    @SerializedName("leadTime") val leadTime: LeadTime? = null,
    @SerializedName("manageBooking") val manageBooking: ManageBooking? = null,
    @SerializedName("merchantId") val merchantId: String? = null,
    @SerializedName("meta") val meta: Any? = null,
    @SerializedName("onlineBooking") val onlineBooking: Boolean? = null,
    @SerializedName("referrerId") val referrerId: String? = null,
    @SerializedName("referrerType") val referrerType: String? = null,
    @SerializedName("timeSlots") val timeSlots: TimeSlots? = null,
    @SerializedName("updatedTime") val updatedTime: Long? = null,
    @SerializedName("waitingList") val waitingList: Boolean? = null
)
