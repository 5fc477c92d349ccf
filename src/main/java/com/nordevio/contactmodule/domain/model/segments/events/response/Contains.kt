/*
 * Gson-mapped name and type strings, both nullable when missing from the response.
 */
package com.nordevio.contactmodule.domain.model.segments.events.response

import com.google.gson.annotations.SerializedName

data class Contains(
    @SerializedName("name")
    val name: String?,
    @SerializedName("type")
    val type: String?
)
