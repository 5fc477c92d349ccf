/*
 * Builds a short participant label for an event by looking up its provider and consumer ids in a
 * contact map and choosing the label form from how many contacts resolve.
 */
package com.nordevio.calendarplugin.calendar.domain.use_case

import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.schedulingengine.models.Event

class GetParticipantFromEventWithContactCase {

    operator fun invoke(event: Event, contacts: HashMap<String, Contact>): String? {

        // Ids with no entry in the map are skipped, so the counts below reflect only resolved
        // contacts, and a null id list yields an empty list.
        val providers = mutableListOf<Contact>()
        event.provider?.forEach {
            val contact = contacts[it]
            contact?.let {
                providers.add(contact)
            }
        }

        val consumer = mutableListOf<Contact>()
        event.consumer?.forEach {
            val contact = contacts[it]
            contact?.let {
                consumer.add(contact)
            }
        }

        // One consumer with one provider returns only the consumer's name, and no consumers with
        // two providers joins both provider names; every other shape falls through to the combined
        // list.
        if (consumer.size == 1 && providers.size == 1) {
            return consumer[0].firstName.toString()
        } else if (consumer.size == 0 && providers.size == 2) {
            return "${providers[0].firstName} & ${providers[1].firstName}"
        }

        // Consumers first, then providers other than the event creator
        val totalContacts = consumer + providers.filter { it.id != event.createdBy!! }

        // One contact shows the name alone; three or more use the count form; four contacts
        // give "Ann & 3 more".
        return when (totalContacts.size) {
            0 -> ""
            1 -> totalContacts[0].firstName.toString()
            2 -> "${totalContacts[0].firstName} & ${totalContacts[1].firstName}"
            else -> "${totalContacts[0].firstName} & ${totalContacts.size - 1} more"
        }
    }
}
