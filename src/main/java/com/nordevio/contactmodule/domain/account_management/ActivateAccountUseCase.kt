/*
 * Activates an account through the repository and returns its Result unchanged.
 */
package com.nordevio.contactmodule.domain.account_management

import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.contactmodule.domain.repository.DeleteAccountRepository
import javax.inject.Inject

class ActivateAccountUseCase @Inject constructor(
    private val repository: DeleteAccountRepository
) {
    /**
     * The default ID is read from session preferences on each call and falls back to an empty
     * string when null.
     */
    suspend operator fun invoke(
        accountId: String = SessionAppPreferences.accountId ?: ""
    ): Result<Unit> =
        repository.activateAccount(accountId)
}
