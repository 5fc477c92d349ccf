/*
 * Looks up one contact by id: the DAO result if present, otherwise the first contact from a
 * network fetch.
 */
package com.nordevio.contactmodule.data.api.repo

import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.model.contact.ContactId

internal class ContactByIdFromDbFetcher(
    private val repository: ContactRepository,
    private val contactId: String,
) {
    suspend operator fun invoke(): Contact? {
        val contact = repository.contactDao.getContactByIdAsync(contactId)
        if (contact != null) return contact
        // Not stored locally: fall back to the network.
        val response = repository.fetchContactsByIdFromNetwork(ContactId(listOf(contactId)))
        // A null response, null list or empty list gives null.
        return response?.contacts?.firstOrNull()
    }
}
