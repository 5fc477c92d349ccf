/*
 * Gson reads up to four nested filter groups; the capitalised keys Boolean and Number must match
 * the JSON exactly.
 */
package com.nordevio.contactmodule.domain.model.segments.events.response

import com.google.gson.annotations.SerializedName

data class FilterTypes(
    @SerializedName("Boolean")
    val boolean: Boolean?,
    @SerializedName("date")
    val date: Date?,
    @SerializedName("event")
    val event: Event?,
    @SerializedName("Number")
    val number: Number?
)
