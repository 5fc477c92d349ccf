/*
 * Drops contacts from the given list, adds company info to each remaining one through the
 * repository, and returns the result as a flow that emits one list.
 */
package com.nordevio.contactmodule.data.api.repo

import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal suspend fun staffContactsFlow(
    list: List<Contact>,
    filterDeletedContacts: Boolean,
    repository: ContactRepository
): Flow<List<Contact>> {
    // Removes the contact whose id equals ContactAppPreferences.accountId, and removes deleted
    // contacts only when filterDeletedContacts is true; the repository calls run here, before the
    // flow is collected.
    val contacts = list.filter {
        it.id != ContactAppPreferences.accountId && (!filterDeletedContacts || !it.deleted)
    }.map { person ->
        repository.addCompanyInfoToPersonContact(person)
    }
    return flow { emit(contacts) }
}
