/*
 * Converts contact-module contacts into the calendar's own Contact objects for team search. Each
 * one starts unselected, and the contact whose id equals the given calendar contact id is then
 * dropped.
 */
package com.nordevio.calendarplugin.team_search.domain.use_case

import com.nordevio.contactmodule.domain.model.contact.Contact

class MapListOfContactsCase() {
    operator fun invoke(
        listOfContacts: List<Contact>,
        calendarContactId: String
    ): List<com.nordevio.calendarplugin.common.jdo.Contact> {
        val mappedList: List<com.nordevio.calendarplugin.common.jdo.Contact> = listOfContacts.map {
            com.nordevio.calendarplugin.common.jdo.Contact().apply {
                this.id = it.id
                this.firstName = it.firstName ?: ""
                this.lastName = it.lastName ?: ""
                this.profileURL = it.photoID ?: ""
                this.selected = false
                // The email is the value of the first linked contact method. With no methods, it
                // becomes an empty string.
                this.emailId= it.linkedContactMethods?.firstOrNull()?.value ?: ""
            }
        }
        // Every entry with a matching id is removed. If none match, all entries are kept.
        val list = mappedList.filter { it?.id != calendarContactId }
        return list
    }
}
