/*
 * Declares contact search: two searches by query and SearchType that return flows of nullable
 * lists, and a paged API search driven by key, limit, type and cursor.
 */
package com.nordevio.contactmodule.data.api.repo

import com.nordevio.contactmodule.domain.model.contact.Contact
import kotlinx.coroutines.flow.Flow

interface IContactSearchRepository {

    val TAG: String


    suspend fun searchAllContacts(
        query: String,
        searchType: SearchType
    ): Flow<List<Contact>?>

    suspend fun searchContacts(
        query: String,
        searchType: SearchType
    ): Flow<List<Contact>?>?

    suspend fun searchContactsFromApi(
        queryString: String,
        apiKey: String,
        limit: Int,
        queryType: String,
        cursor: String
    ): List<Contact>
}
