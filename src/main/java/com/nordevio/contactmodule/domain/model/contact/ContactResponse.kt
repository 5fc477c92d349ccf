/*
 * Gson reads the JSON key "contact" into contacts, alongside an optional cursor and success value.
 */
package com.nordevio.contactmodule.domain.model.contact

import com.google.gson.annotations.SerializedName

data class ContactResponse(
    @SerializedName("cursor") val cursor: String? = null,
    @SerializedName("success") val success: String? = null,
    @SerializedName("contact") val contacts: List<Contact>?,
)
