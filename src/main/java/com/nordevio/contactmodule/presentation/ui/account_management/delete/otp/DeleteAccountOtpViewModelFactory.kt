/*
 * Builds DeleteAccountOtpViewModel whatever class is requested, reading the reason from
 * saved-state arguments and the account id from app preferences. Both use cases get the same
 * account id, and each asks the service locator for its own repository.
 */
package com.nordevio.contactmodule.presentation.ui.account_management.delete.otp

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras

import com.nordevio.contactmodule.domain.account_management.DeleteAccountUseCase
import com.nordevio.contactmodule.domain.account_management.GenerateOtpUseCase
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator

private const val REASON_ARG = "reason"

internal class DeleteAccountOtpViewModelFactory : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // A missing account id becomes an empty string instead of failing here.
        val accountId = ContactAppPreferences.accountId.orEmpty()
        // Reads the reason argument from saved state, and if it is absent, passes on an empty
        // string.
        val reason = extras
            .createSavedStateHandle()
            .get<String>(REASON_ARG)
            .orEmpty()

        return DeleteAccountOtpViewModel(
            reason = reason,
            generateOtp = GenerateOtpUseCase(
                accountId = accountId,
                repository = ContactServiceLocator.provideDeleteAccountRepository()
            ),
            deleteAccount = DeleteAccountUseCase(
                accountId = accountId,
                repository = ContactServiceLocator.provideDeleteAccountRepository()
            )
        ) as T
    }

}
