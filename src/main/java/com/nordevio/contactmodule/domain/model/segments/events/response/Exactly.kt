/*
 * Gson reads JSON name and type strings here; missing keys stay null.
 */
package com.nordevio.contactmodule.domain.model.segments.events.response

import com.google.gson.annotations.SerializedName

data class Exactly(
    @SerializedName("name")
    val name: String?,
    @SerializedName("type")
    val type: String?
)
