/*
 * Gson reply for one contact: the JSON key contact maps to the nullable contacts field, and
 * success defaults to false.
 */
package com.nordevio.contactmodule.domain.model.contact

import com.google.gson.annotations.SerializedName

data class SingleContactResponse(
    val success: Boolean = false,
    @SerializedName("contact")
    val contacts: Contact?,
    @SerializedName("error_description")
    val errorDescription: String? = null,
    val error: String? = null
)
