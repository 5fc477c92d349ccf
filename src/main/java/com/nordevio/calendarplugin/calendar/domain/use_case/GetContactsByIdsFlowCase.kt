package com.nordevio.calendarplugin.calendar.domain.use_case

import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.repository.IContactRepository
import kotlinx.coroutines.flow.Flow

class GetContactsByIdsFlowCase(
    private val contactRepository: IContactRepository
) {
    /**
     * Deleted contacts are left out; the repository's Flow is returned as-is.
     */
    suspend fun invoke(contactList: List<String>): Flow<List<Contact>> {
        return contactRepository.getContactsByIdsFlow(contactList, filterDeletedContacts = true)
    }
}
