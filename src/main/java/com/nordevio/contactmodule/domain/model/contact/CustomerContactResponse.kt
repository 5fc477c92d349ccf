/*
 * Gson response model for a list of contacts, with optional cursor and count fields.
 */
package com.nordevio.contactmodule.domain.model.contact

import com.google.gson.annotations.SerializedName

data class CustomerContactResponse(
    @SerializedName("cursor") val cursor: String? = null,
    @SerializedName("success") val success: String?,
    @SerializedName("count") val count: Long? = 0,
    @SerializedName(value = "contacts", alternate = ["contact"]) val contacts: List<Contact>?
)
