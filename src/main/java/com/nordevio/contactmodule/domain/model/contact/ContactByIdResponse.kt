/*
 * Holds the response to a lookup of contacts by id. Contacts come from the "contact" key, custom
 * fields from either "customFields" or "customField", and the existence flag and blocked details
 * may be absent.
 */
package com.nordevio.contactmodule.domain.model.contact

import com.google.gson.annotations.SerializedName

data class ContactByIdResponse(
    val success: Boolean,
    @SerializedName("contact")
    val contacts: List<Contact>?,
    @SerializedName("customFields", alternate = ["customField"])
    val customField: List<LinkedCustomField>? = null,
    val isContactExists: Boolean? = null,
    val blocked: BlockedContactMethods? = null

)
