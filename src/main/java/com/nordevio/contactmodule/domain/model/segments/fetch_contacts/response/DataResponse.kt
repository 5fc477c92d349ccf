/*
 * Carries a list of contacts and a total count, which Gson reads from the contacts and total keys.
 */
package com.nordevio.contactmodule.domain.model.segments.fetch_contacts.response

import com.nordevio.contactmodule.domain.model.contact.Contact
import com.google.gson.annotations.SerializedName

data class DataResponse(
    @SerializedName("contacts") val contacts: List<Contact>? = null,
    @SerializedName("total") val total: Int? = null
)
