/*
 * Supplies the contacts of one listing type as paged data for the UI, and the nested factory
 * builds the view model from a repository and that type. ContactPagingSource loads pages of 30,
 * which are cached in the view model's scope. Each contact is then rewritten: its full name is
 * rebuilt when it is blank or the category is "person", and its first linked contact is looked up
 * to fill the original contact's id and name.
 */
package com.nordevio.contactmodule.presentation.ui.contact_listing

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map

import com.nordevio.contactmodule.data.paging.ContactPagingSource
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.repository.IContactRepository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

class ContactListingViewModel(
    private val contactRepository: IContactRepository,
    private val listingType: ContactListingType
) : ViewModel() {

    /**
     * Each call builds a new Pager, so the cache from cachedIn belongs only to the flow that call
     * returns.
     */
    fun getContacts(): Flow<PagingData<Contact>> {
        return Pager(
            PagingConfig(
                pageSize = 30
            )
        ) {
            ContactPagingSource(contactRepository, listingType)
        }.flow.cachedIn(viewModelScope).map { pagingData ->
            pagingData.map { contact ->

                contact.category == "company"
                //Add fullname to contact which doesn't have it, and rebuild it for persons
                val contact = if (contact.fullName.isNullOrBlank() || (contact.category == "person")) {
                    // Both name parts are trimmed, joined by a space and trimmed again, so first
                    // name " Ann " with no last name gives "Ann".
                    contact.copy(
                        fullName = "${contact.firstName?.trim() ?: ""} ${contact.lastName?.trim() ?: ""}".trim()
                    )
                } else {
                    contact
                }
                //Map the first linked contact to the original contact
                contact.linkedContacts?.firstOrNull()?.let { linkedContactId ->
                    val originalContact = contactRepository.getContactByIdFlow(linkedContactId).firstOrNull()
                    if (originalContact != null) {
                        contact.copy(originalContactId = originalContact.id, originalContactName = originalContact.fullName)
                    } else {
                        contact
                    }
                } ?: contact
            }
        }
    }

    class Factory(
        private val contactRepository: IContactRepository,
        private val listingType: ContactListingType
    ): ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Any other requested class ends in an IllegalArgumentException.
            if(modelClass.isAssignableFrom(ContactListingViewModel::class.java)) {
                return ContactListingViewModel(contactRepository, listingType) as T
            }
            throw IllegalArgumentException("Unable to construct ContactViewModel")
        }
    }
}
