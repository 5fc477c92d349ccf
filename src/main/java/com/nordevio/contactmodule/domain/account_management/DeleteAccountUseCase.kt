/*
 * Checks an OTP, then deletes the account given at construction, stopping at the first failed
 * Result.
 */
package com.nordevio.contactmodule.domain.account_management

import com.nordevio.contactmodule.domain.repository.DeleteAccountRepository

/**
 * Validates the OTP and then deletes the account.
 */
class DeleteAccountUseCase(
    private val accountId: String,
    private val repository: DeleteAccountRepository
) {
    suspend operator fun invoke(
        otp: String,
        reason: String
    ): Result<Unit> {

        val otpResult = repository.validateOtp(accountId, otp)
        // When the OTP check fails, deletion is never attempted.
        if (otpResult.isFailure) return otpResult

        // Exceptions thrown by deleteAccount also become a failed Result here.
        return runCatching {
            repository.deleteAccount(accountId, reason).getOrThrow()
        }
    }
}
