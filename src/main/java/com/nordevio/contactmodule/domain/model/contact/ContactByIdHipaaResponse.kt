/*
 * Gson response model for fetching one contact, with a success flag.
 */
package com.nordevio.contactmodule.domain.model.contact

import com.google.gson.annotations.SerializedName

data class ContactByIdHipaaResponse(
    val success: Boolean,
    @SerializedName("contact")
    val contacts: Contact?
)
