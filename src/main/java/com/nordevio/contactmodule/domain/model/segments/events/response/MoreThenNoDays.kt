/*
 * Holds the name, trailingText and type strings read by Gson from same-named keys; a missing key
 * leaves null.
 */
package com.nordevio.contactmodule.domain.model.segments.events.response

import com.google.gson.annotations.SerializedName

data class MoreThenNoDays(
    @SerializedName("name")
    val name: String?,
    @SerializedName("trailingText")
    val trailingText: String?,
    @SerializedName("type")
    val type: String?
)
