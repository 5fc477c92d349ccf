/*
 * Holds one batch of ContactHipaa records from the "contact" key, along with a cursor and a
 * success value kept as a string.
 */
package com.nordevio.contactmodule.domain.model.contact

import com.google.gson.annotations.SerializedName

data class ContactHipaaResponse(
    @SerializedName("cursor") val cursor: String? = null,
    @SerializedName("success") val success: String? = null,
    @SerializedName("contact") val contacts: List<ContactHipaa>?
)
