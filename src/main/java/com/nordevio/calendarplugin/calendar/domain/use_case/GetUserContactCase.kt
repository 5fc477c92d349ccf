package com.nordevio.calendarplugin.calendar.domain.use_case

import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.repository.IContactRepository

import kotlinx.coroutines.flow.Flow

class GetUserContactCase(
    private val contactRepository: IContactRepository
) {
    /**
    * @param userId user id to get contact
     * @param isRefreshCache true to get contact from repository and
    * false to get contact from DB
     */
    suspend operator fun invoke(userId: String?, isRefreshCache: Boolean): Flow<Contact?> {
        // A null userId is looked up as an empty id in whichever source is chosen. Neither branch falls
        // back to the other source.
        return if(isRefreshCache) {
            contactRepository.getContactByIdFlow(contactId = userId.orEmpty())
        } else {
            contactRepository.getContactByIdFromDbFlow(contactId = userId.orEmpty())
        }
    }
}
