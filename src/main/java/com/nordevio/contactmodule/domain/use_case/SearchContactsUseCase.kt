/*
 * Searches contacts in two stages: it emits local repository matches first and, for customer
 * searches, a second list that merges them with paged API results. The local stage takes only the
 * first value of the repository flow, drops bots, and in branding apps outside staff searches
 * keeps only contacts of the mapped account. The API stage picks a query type from the shape of
 * the query and drops entries flagged as users. Every returned contact gets the searched query
 * stamped on it.
 */
package com.nordevio.contactmodule.domain.use_case

import androidx.core.util.PatternsCompat
import com.nordevio.android.session.SessionManager
import com.nordevio.contactmodule.data.api.repo.IContactSearchRepository
import com.nordevio.contactmodule.data.api.repo.SearchType
import com.nordevio.contactmodule.data.enums.ContactType
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow

class SearchContactsUseCase(
    private val searchRepository: IContactSearchRepository,
    private val contactRepository: IContactRepository,
    private val sessionManager: SessionManager,
    private val initialCustomerSyncDone: Boolean,
    private val customerCursor: String,
    private val searchType: SearchType,
    private val isBrandingApp: Boolean
) {
    /**
     * Collectors receive one list, or two for customer searches; the second list contains the
     * first list's contacts plus any API contacts with new ids.
     */
    operator fun invoke(query: String, cursor: String): Flow<List<Contact>> = flow {
        val localResults = mutableListOf<Contact>()

        val fetchedContacts = searchCustomerOrStaff(query, searchType)
        for (contact in fetchedContacts) {
            contact.userSearchedQuery = query
            localResults += contact
        }

        // The local list is emitted even when it is empty, so collectors always get at least one
        // emission.
        emit(localResults)

        // Early exit for non-customer searches
        if (searchType != SearchType.CUSTOMER) {
            // Non-customer searches finish here, so the API is never queried for them.
            return@flow
        }

        val accountID = sessionManager.accountId()

        // Entries with isAnUser set to true are removed, while null or false entries are kept.
        val apiResults = searchContactFromAPI(
            query = query,
            cursor = cursor,
            accountID = accountID
        ).filter { it.isAnUser != true }

        val apiContacts = mutableListOf<Contact>()
        for (contact in apiResults) {
            contact.userSearchedQuery = query
            apiContacts += contact
        }

        // distinctBy keeps the first occurrence, so a local contact wins over an API contact that
        // has the same id.
        val finalResults = (localResults + apiContacts).distinctBy { it.id }

        emit(finalResults)
    }

    private suspend fun searchCustomerOrStaff(query: String, searchType: SearchType): List<Contact> {
        val contactsFlow: Flow<List<Contact>?> = searchRepository.searchAllContacts(query, searchType)
        // Only the first emission is read, and an empty flow or a null list results in an empty
        // list.
        val fetchedContacts = contactsFlow.firstOrNull()

        return fetchedContacts
            ?.let { filterByAccountId(it, searchType) }
            ?: emptyList()
    }

    private suspend fun searchContactFromAPI(
        query: String,
        cursor: String,
        accountID: String
    ): List<Contact> {
        // The page size is fixed at 30 results per request, and the cursor is passed through for
        // paging.
        return searchRepository.searchContactsFromApi(
            query,
            accountID,
            30,
            paramQueryType(query),
            cursor
        )
    }

    fun paramQueryType(input: String): String {
        return when {
            isEmail(input) -> "person-contactmethods"
            isCompleteNumber(input) -> "person-contactmethods"
            isPartialNumber(input) -> "person-contactmethods"
            else -> "person-name"
        }
    }

    fun isEmail(input: String): Boolean {
        return PatternsCompat.EMAIL_ADDRESS.matcher(input).matches()
    }

    fun isCompleteNumber(input: String): Boolean {
        // This accepts an optional leading plus sign followed by digits and whitespace, with
        // whitespace allowed at either end.
        val regex = Regex("^\\s*\\+?\\s*[0-9\\s]+\\s*$")
        return regex.matches(input)
    }

    fun isPartialNumber(input: String): Boolean {
        val regex = Regex("^[0-9]+$")
        return regex.matches(input)
    }

    // Branding apps keep only contacts of the mapped account (except for staff searches); bots are dropped
    private  fun filterByAccountId(
        contacts: List<Contact>,
        searchType: SearchType
    ): List<Contact>? {
        return contacts.filter { contact ->
            !(isBrandingApp && searchType != SearchType.STAFF &&
                    contact.accountID != ContactAppPreferences.mappedAccountId)
        }.filter { contact ->
            contact.contactType != ContactType.BOT.value
        }
    }
}
