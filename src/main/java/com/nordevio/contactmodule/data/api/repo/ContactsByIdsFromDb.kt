/*
 * Loads contacts for the given ids from the local database, fetches any ids the database lacks
 * through the repository, stores what was fetched, and returns the combined list with company info
 * added. Database reads run as parallel chunks inside one coroutine scope, and everything runs
 * inside the runSuspendCatching block.
 */
package com.nordevio.contactmodule.data.api.repo

import com.nordevio.androidcommons.extension.runSuspendCatching
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.androidcommons.extension.runSuspendCatching
import com.nordevio.contactmodule.domain.model.contact.ContactId
import com.nordevio.androidcommons.extension.runSuspendCatching
import kotlinx.coroutines.async
import com.nordevio.androidcommons.extension.runSuspendCatching
import kotlinx.coroutines.awaitAll
import com.nordevio.androidcommons.extension.runSuspendCatching
import kotlinx.coroutines.coroutineScope

internal suspend fun ContactRepository.getContactsByIdsFromDb(
    contactIds: List<String>
): Result<List<Contact>> = runSuspendCatching {
    coroutineScope {
        // Splits the ids into chunks for the database queries, so 1,200 ids become three queries
        // of 500, 500 and 200.
        val chunkSize = 500
        val chunks = contactIds.chunked(chunkSize)

        // 1. Query local db in parallel chunks
        val asyncDbCalls = chunks.map { chunk ->
            async {
                contactDao.getContactsByIds(chunk)
            }
        }

        val dbResults = asyncDbCalls.awaitAll().flatten()

        // 2. Identify missing IDs
        val foundIds = dbResults.map { it.id }.toSet()
        val missingIds = contactIds.filterNot { it in foundIds }

        // 3. Fetch missing contacts IF confirmed missing
        val fetchedContacts = if (missingIds.isNotEmpty()) {
            // getOrThrow turns a failed fetch into an exception, so nothing is stored and the
            // block stops here.
            fetchMissingContactsByIds(ContactId(missingIds)).getOrThrow()
        } else {
            emptyList()
        }

        // Store fetched contacts locally
        if (fetchedContacts.isNotEmpty()) {
            addContacts(fetchedContacts)
        }

        // 4. Combine results
        val allContacts = (dbResults + fetchedContacts)
        // Throws IllegalArgumentException when neither the database nor the fetch produced a
        // contact, for example when contactIds is empty.
        require(allContacts.isNotEmpty())

        // distinctBy keeps the first contact for each id, so a database copy wins over a fetched
        // one.
        allContacts.distinctBy { it.id }.map {
            addCompanyInfoToPersonContact(it)
        }
    }
}
