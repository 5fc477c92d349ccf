/*
 * Gson-parsed name and type strings; either stays null if the JSON lacks it.
 */
package com.nordevio.contactmodule.domain.model.segments.events.response

import com.google.gson.annotations.SerializedName

data class BeforeDate(
    @SerializedName("name")
    val name: String?,
    @SerializedName("type")
    val type: String?
)
