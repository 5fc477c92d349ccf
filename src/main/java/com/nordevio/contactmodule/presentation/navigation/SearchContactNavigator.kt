package com.nordevio.contactmodule.presentation.navigation

/**
 * Navigation contract from contact search to new-contact, import and profile screens, independent
 * of routing style.
 */
interface SearchContactNavigator {
    fun navNewContact(contactInput: String?)
    fun navNewContact(searchBy: String, searchQuery: String)
    fun navImportContact(searchType: String)
    fun navContactProfile(contactId: String)
}
