/*
 * Creates a support task for the account ID given at construction and returns the repository's
 * Result as is.
 */
package com.nordevio.contactmodule.domain.account_management

import com.nordevio.contactmodule.domain.repository.DeleteAccountRepository

class CreateSupportTaskUseCase(
    private val accountId: String,
    private val repository: DeleteAccountRepository
) {
    suspend operator fun invoke(): Result<Unit> =
        repository.createSupportTask(accountId)
}
