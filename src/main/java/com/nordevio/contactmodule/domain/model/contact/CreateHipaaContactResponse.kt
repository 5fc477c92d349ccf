/*
 * Gson response model for creating a contact, carrying the contact, linked custom fields, an error
 * code and an existence flag.
 */
package com.nordevio.contactmodule.domain.model.contact

import com.google.gson.annotations.SerializedName

data class CreateHipaaContactResponse(
    val success: Boolean,
    val contact: Contact,
    val customField: List<LinkedCustomField>? = null,
    @SerializedName("error_code")
    val errorCode: Int?,
    val isContactExists: Boolean?
)
