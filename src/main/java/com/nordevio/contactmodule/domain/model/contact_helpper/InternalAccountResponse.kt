/*
 * Pairs a contact ID with an account ID; neither may be null.
 */
package com.nordevio.contactmodule.domain.model.contact_helpper

data class InternalAccountResponse(
    val contactId: String,
    val accountId: String
)
