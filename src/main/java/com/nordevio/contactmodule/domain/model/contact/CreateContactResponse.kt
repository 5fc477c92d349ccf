package com.nordevio.contactmodule.domain.model.contact

import com.google.gson.annotations.SerializedName

/**
 * Response model for creating a contact.
 * @param success - Flag indicating if the contact was created successfully.
 * @param contact - List of the created contacts.
 * @param customField - List of the created custom fields.
 * @param errorCode - Error code.
 * @param isContactExists - Flag indicating if the contact already exists.
 */
data class CreateContactResponse(
    val success: Boolean,
    val contact: List<Contact>,
    val customField: List<LinkedCustomField>? = null,
    @SerializedName("error_code") val errorCode: Int?,
    val isContactExists: Boolean?,
    val blocked: BlockedContactMethods? = null
)
