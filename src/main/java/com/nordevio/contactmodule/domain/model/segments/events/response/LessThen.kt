/*
 * Gson reads name, type and trailingText from same-named JSON keys; absent keys leave null.
 */
package com.nordevio.contactmodule.domain.model.segments.events.response

import com.google.gson.annotations.SerializedName

data class LessThen(
    @SerializedName("name")
    val name: String?,
    @SerializedName("trailingText")
    val trailingText: String?,
    @SerializedName("type")
    val type: String?
)
