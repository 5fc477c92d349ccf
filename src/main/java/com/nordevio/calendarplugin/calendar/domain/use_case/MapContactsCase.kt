/*
 * Converts contact-module contacts into unselected calendar contacts, with null names and photo id
 * replaced by empty strings, then drops every contact whose id equals the given user id.
 */
package com.nordevio.calendarplugin.calendar.domain.use_case

import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.calendarplugin.common.jdo.Contact as CalendarContact

class MapContactsCase() {
    operator fun invoke(userId: String, listOfContacts: List<Contact>): List<CalendarContact> {
        val mappedContacts = listOfContacts.map {
            CalendarContact().apply {
                id = it.id
                firstName = it.firstName ?: ""
                lastName = it.lastName ?: ""
                profileURL = it.photoID ?: ""
                selected = false
                // The email is the value of the first linked contact method, if there is one.
                emailId = it.linkedContactMethods?.firstOrNull()?.value ?: ""
            }
        }

        return mappedContacts.filter {
            it.id != userId
        }
    }
}
