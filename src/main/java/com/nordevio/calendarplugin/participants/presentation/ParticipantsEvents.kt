package com.nordevio.calendarplugin.participants.presentation

import com.nordevio.contactmodule.domain.model.contact.Contact

/**
 * all possible user events
 * which are capable to changed the ui state of participants screen
 */
sealed class ParticipantsEvents {

    /**
     * Selecting a contact that is already selected leaves the selection unchanged.
     */
    data class ParticipantSelected (val contact: Contact) : ParticipantsEvents()

    /**
     * Deleting a contact that is not selected has no effect.
     */
    data class ParticipantDeleted(val contact: Contact) : ParticipantsEvents()

    data class CreateContactButtonVisibilityChanged(val isVisible : Boolean) : ParticipantsEvents()

    data class SearchQueryChanged(val query: String) : ParticipantsEvents()

}
