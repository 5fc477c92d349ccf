/*
 * Blocks one contact under the account held in ContactAppPreferences and returns blockContact's
 * response; exceptions from the service are not caught here.
 */
package com.nordevio.contactmodule.data.api.repo

import com.nordevio.contactmodule.data.api.model.BlockReasonRequest
import com.nordevio.contactmodule.data.api.service.ContactService
import com.nordevio.contactmodule.domain.model.contact.SingleContactResponse
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences

suspend fun ContactService.blockCustomer(contactId: String): SingleContactResponse {
    // An unset preference becomes an empty id.
    val accountId = ContactAppPreferences.accountId ?: ""
    val reason = BlockReasonRequest("")
    return blockContact(accountId, contactId, reason)
}
