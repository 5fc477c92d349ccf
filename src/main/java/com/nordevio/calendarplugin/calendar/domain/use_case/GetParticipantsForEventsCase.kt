/*
 * Builds a one-line participant label for an event from its provider and consumer ids, resolved
 * through contactMap; ids missing from the map are dropped. Depending on the event source, the
 * creator's contact or the first provider's contact is removed before counting. The remaining
 * counts pick one of three results: the consumer's name, two provider names joined with &, or a
 * single leftover non-creator name. Anything else yields an empty string. Diagnostic values go
 * through the Sentry logcat adapter along the way.
 */
package com.nordevio.calendarplugin.calendar.domain.use_case

import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.utils.DisplayNameHelper
import com.nordevio.schedulingengine.models.Event

import io.sentry.android.core.SentryLogcatAdapter

class GetParticipantsForEventsCase() {
    operator fun invoke(event: Event, contactMap: Map<String, Contact>): String {
        // Map provider IDs to Contacts and filter out null values
        val provider = event.provider
        // Mutable copies let the source-based step below remove contacts. Each remove drops only
        // the first element equal to the given contact.
        val providerContacts = provider?.mapNotNull { contactId ->
            contactMap[contactId]
        }?.toMutableList() ?: mutableListOf()

        // Map consumer IDs to Contacts and filter out null values
        val consumer = event.consumer
        val consumerContacts = consumer?.mapNotNull { contactId ->
            contactMap[contactId]
        }?.toMutableList() ?: mutableListOf()

        SentryLogcatAdapter.e("EventSource - size",providerContacts.toString())
        SentryLogcatAdapter.e("EventSource",event.source.toString())

        // Get list of source either it will be google or office of mobile other
        event.source?.let {source->
            if (
                source.contains("Booking Page") || source.contains("google") || source.contains("office")
            ){
                // Get createdby contact user from list of provider
                if(event.provider?.size == 0){
                    SentryLogcatAdapter.e("EventSource - createdBy",event.createdBy.toString())
                    val eventCreatedByContact = contactMap[event.createdBy]
                    eventCreatedByContact?.let {
                        providerContacts.remove(it)
                        consumerContacts.remove(it)
                    }

                }else{
                    // Takes the first provider id, so for providers [a, b] contact a is removed
                    // and b stays.
                    val firstProviderContactId = event.provider?.first()
                    val contact = contactMap[firstProviderContactId]
                    contact?.let {
                        providerContacts.remove(it)
                        SentryLogcatAdapter.e("EventSource - size",providerContacts.toString())
                    }


                }
            }else{
                // Any other source removes the creator's contact from both lists, while a null
                // source skips removal entirely.
                SentryLogcatAdapter.e("EventSource - createdBy",event.createdBy.toString())
                val eventCreatedByContact = contactMap[event.createdBy]
                eventCreatedByContact?.let {
                    providerContacts.remove(it)
                    consumerContacts.remove(it)
                }
            }
        }




        // If there are exactly 2 contacts, join their names with &
        when {
            consumerContacts.size == 1 && providerContacts.size == 1-> {
                val firstContactName = DisplayNameHelper.getContactDisplayName(consumerContacts[0]).first
                return firstContactName
            }
            // Two remaining providers give both names in list order, for example "A & B".
            consumerContacts.size == 0 && providerContacts.size == 2 -> {
                val firstContactName = DisplayNameHelper.getContactDisplayName(providerContacts[0]).first
                val secondContactName = DisplayNameHelper.getContactDisplayName(providerContacts[1]).first
                return "$firstContactName & $secondContactName"
            }
            else -> {

                // The creator is filtered again here because the first-provider branch can leave
                // the creator's contact in place. A null createdBy is compared as an empty id.
                val filteredProviders = providerContacts.filter { contact ->
                    contact.id != (event.createdBy ?: "")
                }

                val combinedContacts = consumerContacts + filteredProviders

                // Only a single leftover contact is named; zero or several give an empty label.
                return when (combinedContacts.size) {
                    1 -> {
                        val firstContactName = DisplayNameHelper.getContactDisplayName(
                            combinedContacts[0]
                        ).first
                        firstContactName
                    }

                    else -> {
                        ""
                    }
                }
            }
        }

    }
}
