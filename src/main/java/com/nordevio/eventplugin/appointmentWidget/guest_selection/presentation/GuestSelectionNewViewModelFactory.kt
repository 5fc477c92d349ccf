/*
 * Builds GuestSelectionFragmentNewViewModel for ViewModelProvider, assembling its dependencies
 * from service locators and stored preferences when the view model is created. The Application
 * must be present in the CreationExtras and the remote config manager must already be available;
 * if either is null, creation fails with IllegalArgumentException. Any other requested class is
 * rejected, so this factory serves only that one view model.
 */
package com.nordevio.eventplugin.appointmentWidget.guest_selection.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

import com.nordevio.androidcommons.remoteconfig.FirebaseServiceLocator
import com.nordevio.contactmodule.ContactSdk
import com.nordevio.contactmodule.data.api.repo.SearchType
import com.nordevio.contactmodule.domain.use_case.SearchContactsUseCase
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator
import com.nordevio.eventplugin.EventPluginPreferences
import com.nordevio.eventplugin.EventPluginSDK
import com.nordevio.eventplugin.appointmentWidget.commons.usecases.GetAllContactsUseCase

class GuestSelectionNewViewModelFactory : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // isAssignableFrom accepts the view model's own class or any supertype of it that
        // ViewModelProvider might request.
        if (modelClass.isAssignableFrom(GuestSelectionFragmentNewViewModel::class.java)) {
            val application = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]
                ?: throw IllegalArgumentException("Required value was null.")
            val contactRepository =
                ContactServiceLocator.provideContactRepository(context = application)
            val getAllContactsUseCase = GetAllContactsUseCase(contactRepository)
            val iContactSearchRepository =
                ContactServiceLocator.provideContactSearchRepository(application)
            val iContactRepository = ContactServiceLocator.provideContactRepository(application)
            val sessionManager = EventPluginSDK.sessionManagerInstance
            // The sync flag and cursor are read once here and handed over as values, so later
            // preference changes do not reach this search use case.
            val isInitialSyncDone = ContactAppPreferences.initialCustomerSyncDone
            // A missing cursor is passed on as an empty string rather than null.
            val customerCursor = ContactAppPreferences.customerCursor ?: ""
            // Account "SEN42" searches all contacts, any other account searches customers only
            val searchType = if (EventPluginPreferences.accountId == "SEN42") {
                SearchType.ALL
            } else {
                SearchType.CUSTOMER
            }
            // When there is no contact configuration, or the flag is null, the app is treated as
            // not a branding app.
            val isbrandingApp = ContactSdk.getContactConfiguration()?.isBrandingApp ?: false
            val searchContactsUseCase = SearchContactsUseCase(
                iContactSearchRepository,
                iContactRepository,
                sessionManager,
                isInitialSyncDone,
                customerCursor,
                searchType,
                isbrandingApp
            )
            // The unchecked cast holds because the isAssignableFrom check above ensures T is
            // GuestSelectionFragmentNewViewModel or one of its supertypes.
            @Suppress("UNCHECKED_CAST")
            return GuestSelectionFragmentNewViewModel(
                contactRepository = contactRepository,
                getAllContactsUseCase = getAllContactsUseCase,
                searchContactsUseCase = searchContactsUseCase,
                firebaseRemoteConfigManager = FirebaseServiceLocator.firebaseRemoteConfigManager
                    ?: throw IllegalArgumentException("Required value was null.")
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class - not GuestSelectionFragmentNewViewModel")
    }
}
