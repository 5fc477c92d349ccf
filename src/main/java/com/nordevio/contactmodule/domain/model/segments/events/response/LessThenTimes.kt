/*
 * Holds the same three nullable strings as LessThenNoDays, read by Gson from the keys name,
 * trailingText and type.
 */
package com.nordevio.contactmodule.domain.model.segments.events.response

import com.google.gson.annotations.SerializedName

data class LessThenTimes(
    @SerializedName("name")
    val name: String?,
    @SerializedName("trailingText")
    val trailingText: String?,
    @SerializedName("type")
    val type: String?
)
