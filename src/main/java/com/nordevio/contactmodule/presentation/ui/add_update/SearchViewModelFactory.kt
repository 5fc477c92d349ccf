/*
 * Creates SearchViewModel for a given SearchType. It pulls repositories from
 * ContactServiceLocator, session and configuration from ContactSdk, and sync state from
 * ContactAppPreferences, and wires them into the two use cases.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

import com.nordevio.contactmodule.ContactSdk
import com.nordevio.contactmodule.data.api.repo.SearchType
import com.nordevio.contactmodule.domain.use_case.SearchContactsUseCase
import com.nordevio.contactmodule.domain.use_case.StaffCountUseCase
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator

class SearchViewModelFactory(private val searchType: SearchType) :
    ViewModelProvider.Factory {

    /**
     * Needs the Application in CreationExtras; without it requireNotNull throws
     * IllegalArgumentException.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        val application =
            requireNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY])
        val appContext = application.applicationContext
        val contactSearchRepository =
            ContactServiceLocator.provideContactSearchRepository(appContext)
        val repository = ContactServiceLocator.provideContactRepository(appContext)
        // Preference and configuration values are read when create runs and passed into the use
        // case. A null customer cursor becomes "", and a missing configuration means isBrandingApp
        // is false.
        val contactSearchUseCase = SearchContactsUseCase(
            searchRepository = contactSearchRepository,
            contactRepository = repository,
            sessionManager = ContactSdk.getSessionManager(),
            initialCustomerSyncDone = ContactAppPreferences.initialCustomerSyncDone,
            customerCursor = ContactAppPreferences.customerCursor.orEmpty(),
            searchType = searchType,
            isBrandingApp = ContactSdk.getContactConfiguration()?.isBrandingApp ?: false
        )

        // The staff-count use case gets the repository from a separate locator call.
        val repository1 = ContactServiceLocator.provideContactRepository(appContext)
        val staffCountUseCase = StaffCountUseCase(repository1)
        // Always returns a SearchViewModel, whatever modelClass is requested; the unchecked cast
        // to T only holds when SearchViewModel is what was asked for.
        return SearchViewModel(contactSearchUseCase, staffCountUseCase) as T
    }
}
