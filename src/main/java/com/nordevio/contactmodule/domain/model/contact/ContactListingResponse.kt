/*
 * Carries one page of contacts, with a cursor, a success text and a count.
 */
package com.nordevio.contactmodule.domain.model.contact

data class ContactListingResponse(
    val cursor: String?,
    val success: String?,
    val count: Int,
    val contacts: List<Contact>?
)
