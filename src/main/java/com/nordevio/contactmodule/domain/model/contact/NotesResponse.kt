/*
 * Gson-mapped notes reply with a nullable error_code, a success flag and the returned contact.
 */
package com.nordevio.contactmodule.domain.model.contact

import com.google.gson.annotations.SerializedName

data class NotesResponse(
    @SerializedName("error_code")
    val errorCode: Int?,
    val success: Boolean,
    val contact: Contact,
)
