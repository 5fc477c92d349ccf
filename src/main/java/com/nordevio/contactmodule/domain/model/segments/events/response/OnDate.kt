/*
 * Gson reads only name and type here, with no trailingText key, and either may be null.
 */
package com.nordevio.contactmodule.domain.model.segments.events.response

import com.google.gson.annotations.SerializedName

data class OnDate(
    @SerializedName("name")
    val name: String?,
    @SerializedName("type")
    val type: String?
)
