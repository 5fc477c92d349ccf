/*
 * Searches contacts through the contact service in two ways: a paged flow backed by
 * SearchPagingSource, and direct suspend calls that return whole lists. The cursor search stores
 * the cursor from its last successful response in sCursor, which getCursor() reads. Callers should
 * therefore read it after the matching search returns. Both list searches log failures, report
 * them to Sentry and return an empty list instead of throwing.
 */
package com.nordevio.contactmodule.data.api.repo

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.data.api.service.ContactService
import com.nordevio.contactmodule.data.db.ContactDao
import com.nordevio.contactmodule.data.paging.SearchPagingSource
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.repository.ISearchRepository
import com.nordevio.contactmodule.domain.utils.captureMessageAsPerContactModule
import com.nordevio.contactmodule.domain.utils.errorLog
import kotlinx.coroutines.flow.Flow

class SearchRepository(
    private val contactDao: ContactDao,
    private val contactService: ContactService
) : ISearchRepository {

    private val TAG = this.javaClass.simpleName
    private var sCursor: String = ""

    override fun searchContacts(queryString: String): Flow<PagingData<Contact>> {
        // pagingSourceFactory builds a fresh source on every invalidation or refresh. maxSize 100
        // keeps at most five 20-item pages loaded. With the default prefetch distance equal to
        // pageSize, the required minimum is 20 + 2 × 20 = 60, which 100 meets.
        return Pager(
            config = PagingConfig(
                pageSize = 20,
                enablePlaceholders = false,
                maxSize = 100
            ),
            pagingSourceFactory = {
                SearchPagingSource(
                    contactService = contactService,
                    contactDao = contactDao,
                    queryString = queryString
                )
            }
        ).flow
    }

    override suspend fun searchContacts(queryString: String, cursor: String?): List<Contact> {
        var contactList: List<Contact>
        try {
            errorLog("SearchRepository", "searchContacts(): $queryString $cursor")
            val contactResponse = contactService.searchContacts(name = queryString, cursor = cursor)
            contactList = contactResponse?.contacts ?: listOf()
            val cursorValue = contactResponse?.cursor
            // A null or empty cursor is stored as "", so getCursor() never returns null. On an
            // exception this line is skipped and the previous cursor remains.
            sCursor = cursorValue?.takeIf { it.isNotEmpty() } ?: ""
        } catch (e: Exception) {
            errorLog(TAG, "searchContacts exception thrown: $e")
            SentryHelper.captureMessageAsPerContactModule(
                "Contact search - Search contact failed",
                e
            )
            e.printStackTrace()
            contactList = listOf()
        }
        return contactList
    }

    override suspend fun searchContactsForInternalAccounts(queryString: String): List<Contact> {
        val contactList: MutableList<Contact> = mutableListOf()
        try {
            errorLog(TAG, "searchContactsForInternalAccounts(): $queryString")

            // First search restricted to the internal country codes
            val contactResponse = contactService.searchContacts(
                name = queryString,
                countryCode = "SEN42",
                homeCountryCode = "SEN42",
            )
            // Results from both searches are appended in order without removing duplicates, so a
            // contact matched by both searches appears twice.
            contactResponse.contacts?.let { contactList.addAll(it) }

            // Then search without country restriction
            contactService.searchContacts(name = queryString).contacts?.let {
                contactList.addAll(it)
            }
        } catch (e: Exception) {
            // Clearing drops any results already added by the first search, so a failure in either
            // call yields an empty list.
            contactList.clear()
            errorLog(TAG, "searchContactsForInternalAccounts exception thrown: $e")
            SentryHelper.captureMessageAsPerContactModule(
                "Contact search - Search contact for internal Account failed",
                e
            )
            e.printStackTrace()
        }
        // Returns a read-only copy rather than the mutable list built above.
        return contactList.toList()
    }


    override fun getCursor(): String = sCursor
}
