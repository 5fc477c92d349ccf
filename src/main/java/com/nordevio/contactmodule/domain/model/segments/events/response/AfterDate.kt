/*
 * Gson-parsed name and type strings; each is null when absent from the JSON.
 */
package com.nordevio.contactmodule.domain.model.segments.events.response

import com.google.gson.annotations.SerializedName

data class AfterDate(
    @SerializedName("name")
    val name: String?,
    @SerializedName("type")
    val type: String?
)
