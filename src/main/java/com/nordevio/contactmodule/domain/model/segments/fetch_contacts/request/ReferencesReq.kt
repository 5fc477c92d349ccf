/*
 * Gson request item describing one reference, with all six fields nullable; because every field
 * defaults to null, Gson's default settings leave unset fields out of the JSON it writes.
 */
package com.nordevio.contactmodule.domain.model.segments.fetch_contacts.request

import com.google.gson.annotations.SerializedName

data class ReferencesReq(
    @SerializedName("type")
    val type: String ? = null,
    @SerializedName("c")
    val C: Boolean ? = null,
    @SerializedName("isEventProp")
    val isEventProp: Boolean ? = null,
    @SerializedName("filterType")
    val filterType: String ? = null,
    @SerializedName("value")
    val value: Int ? = null,
    @SerializedName("property")
    val property: String ? = null
)
