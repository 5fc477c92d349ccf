package com.nordevio.contactmodule.data.api.repo

import com.nordevio.contactmodule.domain.model.contact.ContactByIdResponse
import com.nordevio.contactmodule.domain.model.contact.ContactId

suspend fun ContactRepository.fetchContactsByIdFromNetwork(
    accountId: String?,
    contactId: ContactId
): ContactByIdResponse {
    val response = contactService.getContactsById(
        accountId = accountId ?: getAccountId(),
        customField = true,
        contactId = contactId
    )

    // Deleted staff contacts are not cached, yet they remain in the returned response.
    response.contacts?.let {
        addContacts(
            it.filterNot { contact ->
                contact.deleted && contact.isStaff
            }
        )
    }
    return response
}
