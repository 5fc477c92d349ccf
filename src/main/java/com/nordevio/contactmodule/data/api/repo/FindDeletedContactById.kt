/*
 * Looks up one contact by a plain string ID, wrapping it in a one-element ContactId.
 */
package com.nordevio.contactmodule.data.api.repo

import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.model.contact.ContactId

/**
 * Overloads the ContactId version by parameter type, so a String argument selects this one.
 */
suspend fun ContactRepository.fetchDeletedContactById(contactId: String): Contact? {
    val response = contactService.getDeletedContactsById(
        accountId = getAccountId(),
        deleted = "all",
        contactId = ContactId(
            contactIds = listOf(contactId)
        )
    )

    // Null when the contacts list is missing or empty; matches after the first are dropped.
    return response.contacts?.firstOrNull()
}
