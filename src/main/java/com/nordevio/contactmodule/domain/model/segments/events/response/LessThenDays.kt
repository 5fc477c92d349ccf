/*
 * Same three nullable strings as LessThen but a distinct type, filled from Event's less_then_days
 * key.
 */
package com.nordevio.contactmodule.domain.model.segments.events.response

import com.google.gson.annotations.SerializedName

data class LessThenDays(
    @SerializedName("name")
    val name: String?,
    @SerializedName("trailingText")
    val trailingText: String?,
    @SerializedName("type")
    val type: String?
)
