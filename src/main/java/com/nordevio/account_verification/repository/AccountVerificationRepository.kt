/*
 * Declares the data source behind the account verification use cases. It has three suspend calls,
 * to send, check and resend a code, and each takes a request and an account id and returns a
 * Result wrapping the response instead of throwing.
 */
package com.nordevio.account_verification.repository

import com.nordevio.account_verification.model.AccountVerificationRequest
import com.nordevio.account_verification.model.AccountVerificationResponse

interface AccountVerificationRepository {
    suspend fun sendVerificationCode(
        request: AccountVerificationRequest,
        accountId: String,
    ): Result<AccountVerificationResponse>

    suspend fun verifyCode(
        request: AccountVerificationRequest,
        accountId: String,
    ): Result<AccountVerificationResponse>

    suspend fun resendVerificationCode(
        request: AccountVerificationRequest,
        accountId: String,
    ): Result<AccountVerificationResponse>
}
