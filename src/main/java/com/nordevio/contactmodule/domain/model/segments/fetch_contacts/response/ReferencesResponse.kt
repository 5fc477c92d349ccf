/*
 * Describes one reference entry decoded by Gson, with each property read from its annotated JSON
 * key.
 */
package com.nordevio.contactmodule.domain.model.segments.fetch_contacts.response

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable with a null default, so an entry missing keys still decodes; the key c
 * fills the property C.
 */
data class ReferencesResponse(
    @SerializedName("type") val type: String? = null,
    @SerializedName("c") val C: Boolean? = null,
    @SerializedName("isEventProp") val isEventProp: Boolean? = null,
    @SerializedName("filterType") val filterType: String? = null,
    @SerializedName("value") val value: Int? = null,
    @SerializedName("property") val property: String? = null,
    @SerializedName("key") val key: String? = null
)
