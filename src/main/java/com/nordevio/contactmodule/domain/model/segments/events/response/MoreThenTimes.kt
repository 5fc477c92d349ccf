/*
 * Gson reads name, trailingText and type into nullable strings here; a key missing from the JSON
 * simply yields null.
 */
package com.nordevio.contactmodule.domain.model.segments.events.response

import com.google.gson.annotations.SerializedName

data class MoreThenTimes(
    @SerializedName("name")
    val name: String?,
    @SerializedName("trailingText")
    val trailingText: String?,
    @SerializedName("type")
    val type: String?
)
