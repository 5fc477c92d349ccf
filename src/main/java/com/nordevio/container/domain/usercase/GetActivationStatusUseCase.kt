/*
 * Passes the account activation status from the repository straight through for the stored account
 * ID.
 */
package com.nordevio.container.domain.usercase

import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.contactmodule.domain.model.account_management.AccountActivationStatus
import com.nordevio.contactmodule.domain.repository.DeleteAccountRepository

class GetActivationStatusUseCase(
    private val repository: DeleteAccountRepository
) {

    suspend operator fun invoke(): Result<AccountActivationStatus> {
        // A missing account ID is passed on as an empty string instead of being rejected.
        return repository.getActivationStatus(SessionAppPreferences.accountId.orEmpty())
    }
}
