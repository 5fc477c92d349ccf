/*
 * Builds a DeleteAccountViewModel for a ViewModelProvider. It wires a display-name use case from
 * the company id and contact repository, a support-task use case from the account id and
 * delete-account repository, and the SDK's support manager.
 */
package com.nordevio.contactmodule.presentation.ui.account_management.delete

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.nordevio.contactmodule.ContactSdk
import com.nordevio.contactmodule.domain.account_management.CreateSupportTaskUseCase
import com.nordevio.contactmodule.domain.account_management.GetDisplayNameUseCase
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator

class DeleteAccountViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(
        modelClass: Class<T>,
        extras: CreationExtras
    ): T {
        // A missing id falls back to an empty string instead of null.
        val companyId = ContactAppPreferences.companyId.orEmpty()
        // requireNotNull throws if the creation extras lack the Application.
        val repository =
            ContactServiceLocator.provideContactRepository(requireNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]))
        val getDisplayNameUseCase = GetDisplayNameUseCase(
            companyId,
            repository
        )
        val createSupportTaskUseCase =
            CreateSupportTaskUseCase(
                ContactAppPreferences.accountId.orEmpty(),
                ContactServiceLocator.provideDeleteAccountRepository()
            )
        // modelClass is never checked, so any requested class gets a DeleteAccountViewModel.
        @Suppress("UNCHECKED_CAST")
        return DeleteAccountViewModel(
            getDisplayNameUseCase,
            createSupportTaskUseCase,
            ContactSdk.getSupportManager()
        ) as T
    }
}
