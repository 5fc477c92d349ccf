package com.nordevio.calendarplugin.calendar.domain.use_case

import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.utils.DisplayNameHelper
import com.nordevio.schedulingengine.models.Event

class GetParticipantFromAppointmentWithContactCase() {
    /**
     * Ids absent from contactMap are dropped before the counts below, so an unresolved participant
     * can push the event into the empty result.
     */
    operator fun invoke(event: Event, contactMap: Map<String, Contact>): String {
        // Map provider IDs to Contacts and filter out null values
        val provider = event.provider
        val providerContacts = provider?.mapNotNull { contactId ->
            contactMap[contactId]
        } ?: emptyList()

        // Map consumer IDs to Contacts and filter out null values
        val consumer = event.consumer
        val consumerContacts = consumer?.mapNotNull { contactId ->
            contactMap[contactId]
        } ?: emptyList()


        // One guest: the consumer's name; two providers: the one who did not create the event
        when {
            consumerContacts.size == 1 && providerContacts.size == 1-> {
                val firstContactName = DisplayNameHelper.getContactDisplayName(consumerContacts[0]).first
                return firstContactName
            }
            consumerContacts.size == 0 && providerContacts.size == 2 -> {
                // When createdBy matches neither provider, the first provider is named, since only
                // index 0 is compared.
                val firstContactName = if (providerContacts[0].id == event.createdBy)
                    DisplayNameHelper.getContactDisplayName(providerContacts[1]).first else
                    DisplayNameHelper.getContactDisplayName(providerContacts[0]).first
                return firstContactName.toString()
            }
            else -> {
                return ""
            }
        }
    }
}
