/*
 * Requests an OTP for the account ID given at construction and returns whatever the repository's
 * generateOtp returns.
 */
package com.nordevio.contactmodule.domain.account_management

import com.nordevio.contactmodule.domain.repository.DeleteAccountRepository

class GenerateOtpUseCase(
    private val accountId: String,
    private val repository: DeleteAccountRepository
) {
    suspend operator fun invoke() =
        repository.generateOtp(accountId)
}
