/*
 * Carries contact ids, which Gson writes under both the "contactIds" and "contact" keys. The
 * one-argument constructor puts the same list in both.
 */
package com.nordevio.contactmodule.domain.model.contact

import com.google.gson.annotations.SerializedName

data class ContactId(
    @SerializedName("contactIds")
    val contactIds: List<String>? = null,
    @SerializedName("contact")
    val contact: List<String>? = null
) {
    // Fills both fields with the same ids
    constructor(contactIds: List<String>? = null) : this(contactIds, contactIds)
}
