/*
 * Builds a ContactViewModel for a ViewModelProvider, taking the Application from the
 * CreationExtras and wiring in repositories from ContactServiceLocator, a CommonsDatastore and the
 * ContactSdk configuration. The trailing lambda given to the view model creates its paging source.
 * When showCustomerContacts is true it creates a customer source, otherwise a staff source backed
 * by the local contact DAO. A request for any class other than ContactViewModel or one of its
 * supertypes throws IllegalArgumentException.
 */
package com.nordevio.contactmodule.presentation.ui.contact_listing

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.contactmodule.ContactSdk
import com.nordevio.contactmodule.data.db.ContactDatabase
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator
import com.nordevio.contactmodule.presentation.ui.contact_listing.adapter.CustomerPagingSource
import com.nordevio.contactmodule.presentation.ui.contact_listing.adapter.CustomerPagingSourceRepository
import com.nordevio.contactmodule.presentation.ui.contact_listing.adapter.StaffPagingSource

@Suppress("UNCHECKED_CAST")
class ContactViewModelFactory constructor(private val showCustomerContacts: Boolean) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {


        // The cast to T below relies on this check, because T must be ContactViewModel or a
        // supertype of it.
        if (modelClass.isAssignableFrom(ContactViewModel::class.java)) {
            // checkNotNull throws IllegalStateException if the provider passed no Application in
            // the extras.
            val application =
                checkNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY])
            val database = ContactDatabase.getDatabase(application).contactDao()
            val repository: IContactRepository = ContactServiceLocator.provideContactRepository(application)
            return ContactViewModel(
                showCustomerContacts,
                repository,
                ContactServiceLocator.provideSegmentsRepository(application),
                CommonsDatastore(application),
                ContactServiceLocator.provideStaffOrderRepository(application),
                ContactSdk.getContactConfiguration(),
            ) {
                // A null configuration makes isBrandingApp false. The cast throws
                // ClassCastException if the located repository does not implement
                // CustomerPagingSourceRepository.
                if (showCustomerContacts) CustomerPagingSource(
                    ContactSdk.getContactConfiguration()?.isBrandingApp ?: false,
                    repository as CustomerPagingSourceRepository
                )
                else StaffPagingSource(
                    database, it
                )
            } as T

        }
        // Reached for every model class that failed the check above.
        throw IllegalArgumentException("Unable to construct ContactViewModel")
    }

}
