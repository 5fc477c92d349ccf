/*
 * Holds one exception request as a Gson-mapped object whose JSON keys mirror the property names,
 * with mutable fields so it can be filled in after creation.
 */
package com.nordevio.workinghours_module.data.jdo.exceptions.request

import com.google.gson.annotations.SerializedName

/**
 * Since every parameter has a default, Kotlin generates a no-argument constructor that Gson can
 * use, so keys missing from JSON stay null, false or 0.
 */
data class ExceptionRequestJdo(
    @SerializedName("id") var id: String? = null,
    @SerializedName("accountId") var accountId: String? = null,
    @SerializedName("brandId") var brandId: String? = null,
    @SerializedName("userId") var userId: String? = null,
    @SerializedName("allDay") var allDay: Boolean = false,
    @SerializedName("description") var description: String? = null,
    @SerializedName("endsAt") var endsAt: Long = 0,
    @SerializedName("startsAt") var startsAt: Long = 0,
    @SerializedName("endsAtTimezone") var endsAtTimezone: String? = null,
    @SerializedName("startsAtTimezone") var startsAtTimezone: String? = null,
    @SerializedName("startsAtDate") var startsAtDate: String? = null,
    @SerializedName("endsAtDate") var endsAtDate: String? = null,
    @SerializedName("type") var type: String? = null,
    @SerializedName("recurring") var recurring: String? = null,
)
