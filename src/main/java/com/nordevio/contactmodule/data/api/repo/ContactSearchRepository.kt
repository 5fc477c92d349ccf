/*
 * Searches stored contacts and the backend search API for a query, keeping only "person" contacts
 * that fit a SearchType. Three DAO queries (email/phone, full name, company name) each become a
 * filtered flow. searchContactsFromCache combines them into one list with no repeated ids.
 * searchAllContacts emits those cache lists first and then one list of API matches. Email/phone
 * and API results also drop the signed-in account and nameless "#unknown" contacts, and a
 * background coroutine is started for every "#unknown" contact they see.
 */
package com.nordevio.contactmodule.data.api.repo

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.data.api.service.ContactService
import com.nordevio.contactmodule.data.db.ContactDao
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.captureMessageAsPerContactModule
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.combine

class ContactSearchRepository(
    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO,
    internal val contactDao: ContactDao,
    private val contactService: ContactService,
    internal val contactRepo: IContactRepository
) : IContactSearchRepository {

    override val TAG: String = "ContactSearchRepository"

    /**
     * Returns only the combined cache flow; the nullable return type is never used for null here.
     */
    override suspend fun searchContacts(query: String, searchType: SearchType): Flow<List<Contact>?>? =
        withContext(coroutineDispatcher) {
            searchContactsFromCache(query, searchType)
        }

    /**
     * Searches the local cache first, then the backend API
     */
    override suspend fun searchAllContacts(
        query: String,
        searchType: SearchType
    ): Flow<List<Contact>?> = withContext(coroutineDispatcher) {
        // This flow runs in the collector's context, so only building it happens on
        // coroutineDispatcher. The cache collect returns only once every combined cache flow
        // completes, so the API request and its emission always come after all cache emissions.
        flow {
            // Step 1: Search local DB
            searchContactsFromCache(query, searchType)
                .collect { localContacts ->  emit(localContacts?.toMutableList())
                }

            // Step 2: Fetch from API
            val apiContacts = searchContactsFromApi(
                query,
                STATIC_APP_KEY,
                SearchContactBO.SEARCH_LIMIT,
                SearchContactBO.APP,
                ""
            )
            // API matches get the same filtering as email/phone matches, so the signed-in account
            // and nameless "#unknown" contacts never reach the final emission.
            val filteredContacts = fetchFilteredContactsFromSearch(apiContacts, searchType)
            emit(filteredContacts.toMutableList())

        }
    }

    override suspend fun searchContactsFromApi(
        queryString: String,
        apiKey: String,
        limit: Int,
        queryType: String,
        cursor: String
    ): List<Contact> {
        // Any exception from the service is reported and turned into an empty list, so
        // searchAllContacts still emits after its cache emissions.
        return try {
            val result = contactService.searchContactsFromApi(
                queryString = queryString,
                cursor = cursor,
                apiKey = apiKey,
                queryType = queryType,
                limit = limit
            )
            // success must be exactly true; false or null gives an empty list, as does a null
            // contacts list on success.
            if (result.success == true) {
                result.contacts ?: emptyList()
            } else {
                emptyList()
            }

        } catch (e: Exception) {
            SentryHelper.captureMessageAsPerContactModule("Contact search - Fetch search contact from API failed", e)
            emptyList()
        }
    }

    internal fun fetchFilteredContactsFromSearch(
        contactsList: List<Contact>,
        searchType: SearchType
    ): List<Contact> {
        // Every branch drops the contact whose id equals ContactAppPreferences.accountId and any
        // contact whose category is not "person"; branches differ only in the isStaff check, e.g.
        // CUSTOMER keeps a person with isStaff false.
        val filteredContacts =
            when (searchType) {
                SearchType.STAFF -> {
                    contactsList.filter { contact ->
                        ContactAppPreferences.accountId != contact.id
                                && contact.isStaff && contact.category == "person"
                    }
                }

                SearchType.CUSTOMER, SearchType.CUSTOMER_TO_CHAT -> {
                    contactsList.filter { contact ->
                        ContactAppPreferences.accountId != contact.id
                                && !contact.isStaff && contact.category == "person"
                    }
                }

                SearchType.ALL -> {
                    contactsList.filter { contact ->
                        ContactAppPreferences.accountId != contact.id
                                && contact.category == "person"
                    }
                }
            }
        return prepareContactsWhoDoesntHaveFirstName(filteredContacts)
    }

    /**
     * Works on a copy, so the caller's list is never changed.
     */
    private fun prepareContactsWhoDoesntHaveFirstName(filteredContacts: List<Contact>): ArrayList<Contact> {
        val contactsList = ArrayList<Contact>()
        contactsList.addAll(filteredContacts)
        val contactsWhoDoesntHaveName = ArrayList<Contact>()

        // A null firstName yields null, which never equals "#unknown"; " #Unknown " is trimmed and
        // matches.
        contactsList.forEach { contact ->
            if (contact.firstName?.lowercase()?.trim()
                    .equals("#unknown", ignoreCase = true)
            ) {
                // A "#unknown" contact is removed only when both companyName and
                // linkedContactMethods are null or empty; with a company name or any linked method
                // it stays.
                if (contact.companyName.isNullOrEmpty()) {
                    contactsWhoDoesntHaveName.add(contact)
                }
                // Keep the contact if it has linked contact methods
                if (!contact.linkedContactMethods.isNullOrEmpty()) {
                    contactsWhoDoesntHaveName.remove(contact)
                }
                // Started for every "#unknown" contact, kept or removed, in a new scope the caller
                // does not wait for, so the returned list shows the contact before
                // prepareContactWithoutFirstName runs; each new email/phone emission starts it
                // again.
                CoroutineScope(Dispatchers.IO).launch {
                    // Fix up the unknown contact in the background
                    prepareContactWithoutFirstName(contact)
                }
            }
        }
        // removeAll matches by equals, so any entry equal to a nameless contact is removed.
        contactsList.removeAll(contactsWhoDoesntHaveName)
        return contactsList
    }

    /**
     * combine waits until all three flows have emitted once, then re-emits on any change.
     * Email/phone matches come first, and distinctBy keeps the first copy of an id, so a contact
     * found by both email and name stays at its email position.
     */
    private fun searchContactsFromCache(query: String, searchType: SearchType): Flow<List<Contact>?> {
        // The three sources' matches as one list, each contact once.
        return combine(
            getContactsByEmailAndPhone(query, searchType),
            getContactsByFullName(query, searchType),
            getContactsByCompanyName(query, searchType)
        ) { byMethod, byName, byCompany -> (byMethod + byName.orEmpty() + byCompany.orEmpty()).distinctBy { it.id } }
    }

    private fun getContactsByFullName(query: String, searchType: SearchType): Flow<List<Contact>?> {
        // With query "an" these patterns are "an%" and "% an%", matching names that start with
        // "an" or have a later word starting with "an".
        val queryPattern = "$query%" // Prefix search
        val queryWordPattern = "% $query%" // Middle-word search
        val fullNameContactsFlow = contactDao.getContactsByFullName(queryPattern, queryWordPattern)

        // Unlike email/phone matches, these results keep the signed-in account and "#unknown"
        // contacts.
        return fullNameContactsFlow.map { contacts ->
            when (searchType) {
                SearchType.ALL ->
                    contacts.filter { it.category == "person" }

                SearchType.STAFF ->
                    contacts.filter { it.isStaff && it.category == "person" }

                SearchType.CUSTOMER, SearchType.CUSTOMER_TO_CHAT ->
                    contacts.filter { !it.isStaff && it.category == "person" }
            }.sortedBy { contact ->
                // Names starting with the query come first
                contact.fullName?.startsWith(query, ignoreCase = true) != true
            }
        }
    }

    private fun getContactsByCompanyName(query: String, searchType: SearchType): Flow<List<Contact>?> {
        val queryPattern = "$query%"
        val queryWordPattern = "% $query%"

        // STAFF gets one empty emission so combine can still emit; company matches never appear in
        // staff searches.
        if (searchType == SearchType.STAFF) return flow { emit(arrayListOf()) }

        val contactsByCompanyNameFlow = contactDao.getContactsByCompanyName(queryPattern, queryWordPattern)
        // sortedBy on the nullable fullName puts contacts without a full name first.
        return contactsByCompanyNameFlow.map { contacts ->
            when (searchType) {
                SearchType.ALL ->
                    contacts.filter { it.category == "person" }

                SearchType.STAFF ->
                    contacts.filter { it.isStaff && it.category == "person" }

                SearchType.CUSTOMER, SearchType.CUSTOMER_TO_CHAT ->
                    contacts.filter { !it.isStaff && it.category == "person" }
            }.sortedBy { contact -> contact.fullName }
        }
    }

    private fun getContactsByEmailAndPhone(query: String, searchType: SearchType): Flow<ArrayList<Contact>> {
        // Matches the query anywhere in the field, e.g. "55" finds a phone containing "055512".
        val queryPattern = "%$query%" // Partial contains search

        val emailAndPhoneContactsFlow = contactDao
            .getContactsByEmailAndPhone(queryPattern)
        return emailAndPhoneContactsFlow.map { contacts ->
            ArrayList(fetchFilteredContactsFromSearch(contacts, searchType))
        }
    }

    /**
     * Passes the single contact to addContacts as a one-element list.
     */
    internal suspend fun updateContactInDB(updatedContact: Contact) {
        contactDao.addContacts(arrayListOf(updatedContact))

    }
}
