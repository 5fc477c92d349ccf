/*
 * Asks the contact service to unblock one contact under the stored account id and returns its
 * response.
 */
package com.nordevio.contactmodule.data.api.repo

import com.nordevio.contactmodule.data.api.service.ContactService
import com.nordevio.contactmodule.domain.model.contact.SingleContactResponse
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences

internal suspend fun unBlockCustomer(service: ContactService, contactId: String): SingleContactResponse {
    // A null account id is passed as an empty string.
    return service.unBlockContact(ContactAppPreferences.accountId.orEmpty(), contactId)
}
