/*
 * Builds the statistics view model by hand. It reads the stored account id, gets the repositories
 * from the service locator and the Application from the creation extras, builds both use cases
 * around the same account id, and takes the support manager from ContactSdk.
 */
package com.nordevio.contactmodule.presentation.ui.account_management.delete.stats

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

import com.nordevio.contactmodule.ContactSdk
import com.nordevio.contactmodule.domain.account_management.CreateSupportTaskUseCase
import com.nordevio.contactmodule.domain.account_management.GetAccountStatisticsUseCase
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator

// Builds the view model with its use cases
class DeleteAccountStatisticsViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // A missing stored account id is passed on as an empty string, so both use cases always
        // receive a non-null value.
        val accountId = ContactAppPreferences.accountId ?: ""

        val deleteAccountRepository = ContactServiceLocator.provideDeleteAccountRepository()
        // requireNotNull throws IllegalArgumentException when the extras carry no Application, so
        // the provider must supply APPLICATION_KEY.
        val contactRepository = ContactServiceLocator.provideContactRepository(requireNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]))

        val gasuc = GetAccountStatisticsUseCase(
            accountId = accountId,
            contactRepository = contactRepository,
            deleteAccountRepository = deleteAccountRepository
        )

        // This use case makes its own provideDeleteAccountRepository call instead of reusing
        // deleteAccountRepository. Whether both get the same instance depends on the service
        // locator.
        val cstuc = CreateSupportTaskUseCase(
            accountId = accountId,
            repository = ContactServiceLocator.provideDeleteAccountRepository()
        )

        val supportManager = ContactSdk.getSupportManager()

        // modelClass is not checked, so the unchecked cast to T holds only when the caller
        // requests DeleteAccountStatisticsViewModel.
        return DeleteAccountStatisticsViewModel(
            getStatistics = gasuc,
            createSupportTask = cstuc,
            supportManager = supportManager
        ) as T
    }
}
