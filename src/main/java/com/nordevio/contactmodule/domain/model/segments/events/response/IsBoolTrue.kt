/*
 * Name and type come from matching JSON keys; absent ones stay null.
 */
package com.nordevio.contactmodule.domain.model.segments.events.response

import com.google.gson.annotations.SerializedName

data class IsBoolTrue(
    @SerializedName("name")
    val name: String?,
    @SerializedName("type")
    val type: String?
)
