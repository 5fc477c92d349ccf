/*
 * Builds an UpdatesViewModel for a ViewModelProvider: the Application is read from the creation
 * extras, the repositories come from ContactServiceLocator and the session manager from
 * ContactSdk; any other class throws.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.Companion.APPLICATION_KEY
import androidx.lifecycle.viewmodel.CreationExtras

import com.nordevio.contactmodule.ContactSdk
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator

class UpdatesViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // The check passes for UpdatesViewModel or any supertype of it, so the cast below to T
        // always holds.
        return if (modelClass.isAssignableFrom(UpdatesViewModel::class.java)) {
            // Throws IllegalArgumentException when the extras carry no Application.
            val application = requireNotNull(extras[APPLICATION_KEY])
            UpdatesViewModel(
                staffUpdatesRepository = ContactServiceLocator.provideContactRepositoryForContactVerification(application),
                fullHistoryRepository = ContactServiceLocator.provideFullHistoryRepository(),
                sessionManager = ContactSdk.getSessionManager()
            ) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
