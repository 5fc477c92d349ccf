/*
 * Requests contacts by a ContactId from the service, scoped to the repository's account.
 */
package com.nordevio.contactmodule.data.api.repo

import com.nordevio.contactmodule.domain.model.contact.ContactByIdResponse
import com.nordevio.contactmodule.domain.model.contact.ContactId

suspend fun ContactRepository.fetchDeletedContactById(
    contactId: ContactId
): ContactByIdResponse {
    // The deleted filter is always passed as "all", and the response is returned unchanged.
    return contactService.getDeletedContactsById(
        accountId = getAccountId(),
        deleted = "all",
        contactId = contactId
    )
}
