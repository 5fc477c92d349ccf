package com.nordevio.calendarplugin.calendar.domain.use_case

import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.repository.IContactRepository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

class GetTeamContactsCase(
    private val contactRepository: IContactRepository
) {
    /**
     * Returns the repository's staff contact lists, skipping a missing (null) list.
     */
    suspend operator fun invoke(): Flow<List<Contact>> {
        return contactRepository.getStaffContact().filterNotNull()
    }
}
