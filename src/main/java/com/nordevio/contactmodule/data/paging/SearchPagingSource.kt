/*
 * Loads pages of a server-side contact search for one query string, following the cursor that each
 * response returns. It writes every non-empty page to the local database before handing it to
 * Paging.
 */
package com.nordevio.contactmodule.data.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.nordevio.contactmodule.data.api.service.ContactService
import com.nordevio.contactmodule.data.db.ContactDao
import com.nordevio.contactmodule.domain.model.contact.Contact

/**
 * Pages through the server's contact search; the key is the cursor the server hands back.
 * Each page is also kept in the local database.
 */
class SearchPagingSource(
    private val contactService: ContactService,
    private val contactDao: ContactDao,
    private val queryString: String
) : PagingSource<String, Contact>() {

    /**
     * With no refresh key, a refresh starts again from the first page.
     */
    override fun getRefreshKey(state: PagingState<String, Contact>): String? = null

    override suspend fun load(params: LoadParams<String>): LoadResult<String, Contact> {
        return try {
            // The first load has no key, so it sends an empty cursor.
            val response = contactService.searchContactsFromApi(
                queryString = queryString,
                cursor = params.key.orEmpty(),
                limit = params.loadSize
            )
            val contacts = response.contacts.orEmpty()
            if (contacts.isNotEmpty()) contactDao.addContacts(contacts)
            // Paging only appends here; a missing or empty cursor, or an empty page, ends it.
            LoadResult.Page(
                data = contacts,
                prevKey = null,
                nextKey = response.cursor?.takeIf { it.isNotEmpty() && contacts.isNotEmpty() }
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }
}
