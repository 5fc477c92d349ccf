/*
 * Contact data operations for the listing: observe one contact by id, fetch an account's contacts
 * by limit and offset, and save an updated contact.
 */
package com.nordevio.contactmodule.presentation.ui.contact_listing.adapter

import com.nordevio.contactmodule.domain.model.contact.Contact
import kotlinx.coroutines.flow.Flow

interface CustomerPagingSourceRepository {

    suspend fun getContactByIdFlow(contactId: String): Flow<Contact?>

    suspend fun getCustomerPagedListNew(
        accountId: String, limit: Int, offset: Int
    ): List<Contact?>

    suspend fun updateContactInDB(updatedContact: Contact?)

}
