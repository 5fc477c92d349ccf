package com.nordevio.calendarplugin.calendar.domain.use_case

import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.utils.DisplayNameHelper
import com.nordevio.schedulingengine.models.Event

class GetFirstLineInfoForSessionWithSingleGuestUseCase() {
    /**
     * Returns one display name. Ids missing from contactMap are dropped before counting, so an
     * event with an unresolved guest falls through to the empty result.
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
                // Only the first provider is compared with createdBy, so when neither provider is
                // the creator, the first provider's name is shown.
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
