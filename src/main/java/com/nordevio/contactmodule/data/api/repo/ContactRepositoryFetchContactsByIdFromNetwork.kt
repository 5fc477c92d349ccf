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

    // Deleted staff contacts are not cached, yet they remain in the returned response. The server's contact
    // need not carry isStaff (addContacts sets it as it stores one): the staff queries go by contactType.
    response.contacts?.let {
        addContacts(
            it.filterNot { contact ->
                contact.deleted && (contact.isStaff || contact.contactType in setOf("staff", "admin"))
            }
        )
    }
    return response
}
