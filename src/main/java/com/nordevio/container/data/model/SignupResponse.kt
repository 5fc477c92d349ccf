/*
 * Signup result parsed from JSON, where only the status code is read from a differently named key,
 * "status_code".
 */
package com.nordevio.container.data.model

import com.nordevio.contactmodule.domain.model.contact.Contact
import com.google.gson.annotations.SerializedName

data class SignupResponse(
    val success: Boolean,
    val contact: List<Contact>?,
    val alreadyCreated: Boolean,
    val account: Contact?,
    val error: String?,
    @SerializedName("status_code") val statusCode: Int
)
