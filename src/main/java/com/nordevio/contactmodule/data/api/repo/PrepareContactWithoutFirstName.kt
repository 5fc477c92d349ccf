package com.nordevio.contactmodule.data.api.repo

import com.nordevio.contactmodule.domain.model.contact.Contact
import kotlinx.coroutines.flow.firstOrNull

// Takes the id and name of the first linked contact and stores them on the given contact.
internal suspend fun ContactSearchRepository.prepareContactWithoutFirstName(contact: Contact) {
    // Only the first linked contact is used; with none, nothing happens.
    contact.linkedContacts?.firstOrNull()?.let {
        val unknownContact = contactRepo.getContactByIdFlow(it).firstOrNull()
        var contactName =
            "${unknownContact?.firstName.orEmpty()} ${unknownContact?.lastName.orEmpty()}"
        if (contactName.isBlank() || contactName.trim().equals("#unknown", true))
            contactName = unknownContact?.fullName.orEmpty()
        // Nothing is saved if the lookup emits no contact; the copy carries the linked contact's
        // id.
        unknownContact?.let { temp ->
            val updatedContact = contact.copy(id = temp.id, fullName = contactName.trim())
            contactRepo.updateContactInDB(updatedContact)
        }
    }
}
