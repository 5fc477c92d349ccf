/*
 * Sealed set of contact-search screen states: suggestions, a list of found contacts, or no
 * contacts.
 */
package com.nordevio.contactmodule.presentation.ui.contact_search

import com.nordevio.contactmodule.domain.model.contact.Contact

sealed class ContactSearchUiStates {

    object ShowSuggestion : ContactSearchUiStates()

    data class SearchedContactResult(val data: List<Contact>) : ContactSearchUiStates()

     object EmptyContact : ContactSearchUiStates()

}
