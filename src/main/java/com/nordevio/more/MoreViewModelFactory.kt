/*
 * Builds MoreViewModel from the application in CreationExtras, wiring in the contact repository
 * and the SDK's commons datastore, and rejects any other requested class.
 */
package com.nordevio.more

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator

internal class MoreViewModelFactory : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // Accepts MoreViewModel or any of its supertypes, so the cast to T holds.
        if (modelClass.isAssignableFrom(MoreViewModel::class.java)) {
            // Throws IllegalArgumentException if the provider supplied no application.
            val context = requireNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY])
            return MoreViewModel(
                ContactServiceLocator.provideContactRepository(context),
                MoreSDK.getCommonsDatastoreInstance()
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
