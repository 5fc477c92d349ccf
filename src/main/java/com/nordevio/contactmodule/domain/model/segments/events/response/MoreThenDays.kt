/*
 * Carries the name, trailingText and type strings that Gson reads for this entry; any absent key
 * becomes null.
 */
package com.nordevio.contactmodule.domain.model.segments.events.response

import com.google.gson.annotations.SerializedName

data class MoreThenDays(
    @SerializedName("name")
    val name: String?,
    @SerializedName("trailingText")
    val trailingText: String?,
    @SerializedName("type")
    val type: String?
)
