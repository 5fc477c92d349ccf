package com.nordevio.contactmodule.data.api.repo

import com.nordevio.contactmodule.domain.model.contact.Contact
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

internal suspend fun ContactRepository.getContactsByIdsFlow(
    contactIds: List<String>,
    filterDeletedContacts: Boolean
): Flow<List<Contact>> = coroutineScope {
    val countLimit = 20
    if (contactIds.isEmpty()) {
        return@coroutineScope flowOf(emptyList())
    }
    // Check which contacts are available in the db
    val availableContacts = contactDao.getAvailableContactIDs(contactIds)
    // Chunk the ids missing from the db and store each chunk in parallel
    val missingContactIds = contactIds.minus(availableContacts.toSet())
    val jobs = mutableListOf<Job>()
    // At most 20 ids per parallel store; 45 missing ids give chunks of 20, 20 and 5.
    missingContactIds.chunked(countLimit).forEach { chunkedIds ->
        // Call storeContactsChunk
        val job = launch {
            ContactsByIdsFetcher(this@getContactsByIdsFlow, chunkedIds)()
        }
        jobs.add(job)
    }
    // wait for all jobs to complete
    jobs.joinAll()

    // Runs only after every chunk has joined; a failing chunk cancels the others and throws out of
    // coroutineScope.
    val contactFlow = contactDao.getContactsByIds(contactIds)

    filterContactsAndAddCompanyIfAvailable(contactFlow, filterDeletedContacts)
}
