/*
 * Contract for contact search, offered as a paged flow or as suspending lists that take an
 * explicit cursor; getCursor reads a cursor string kept by the implementation.
 */
package com.nordevio.contactmodule.domain.repository

import androidx.paging.PagingData
import com.nordevio.contactmodule.domain.model.contact.Contact
import kotlinx.coroutines.flow.Flow

interface ISearchRepository {
    fun searchContacts(queryString: String?): Flow<PagingData<Contact>>
    suspend fun searchContacts(queryString: String?, cursor: String?): List<Contact>
    suspend fun searchContactsForInternalAccounts(queryString: String?): List<Contact>
    fun getCursor(): String?
}
