/*
 * The view model is built by hand, because its constructor needs a use case that reads the shared
 * datastore.
 */
package com.nordevio.contactmodule.presentation.ui.account_management

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.contactmodule.domain.account_management.GetPlanNameUseCase

// Builds the view model with its use case, reading the app's shared datastore
class AccountManagementViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // requireNotNull throws when the creation extras carry no application, so this factory
        // works only where the provider supplies the default extras.
        val application = requireNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY])
        @Suppress("UNCHECKED_CAST")
        return AccountManagementViewModel(GetPlanNameUseCase(CommonsDatastore(application))) as T
    }
}
