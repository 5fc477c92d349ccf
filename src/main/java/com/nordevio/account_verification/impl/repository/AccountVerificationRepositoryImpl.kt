/*
 * Implements the account verification repository by forwarding each one-time-code operation (send,
 * resend and verify) to OtpServiceApi. Every method passes the account id and request straight
 * through and wraps the suspending call in runSuspendCatching, so callers receive a Result instead
 * of the raw response. No state is kept between calls.
 */
package com.nordevio.account_verification.impl.repository

import com.nordevio.account_verification.api.OtpServiceApi
import com.nordevio.account_verification.model.AccountVerificationRequest
import com.nordevio.account_verification.model.AccountVerificationResponse
import com.nordevio.account_verification.repository.AccountVerificationRepository
import com.nordevio.androidcommons.extension.runSuspendCatching

import javax.inject.Inject

class AccountVerificationRepositoryImpl @Inject constructor(
    private val api: OtpServiceApi
) : AccountVerificationRepository {

    override suspend fun sendVerificationCode(
        request: AccountVerificationRequest,
        accountId: String
    ): Result<AccountVerificationResponse> = runSuspendCatching {
        // The API takes accountId before request, the reverse of this method's parameter order.
        api.sendOtp(accountId, request)
    }

    override suspend fun resendVerificationCode(
        request: AccountVerificationRequest,
        accountId: String
    ): Result<AccountVerificationResponse> = runSuspendCatching {
        api.resendOtp(accountId, request)
    }

    override suspend fun verifyCode(
        request: AccountVerificationRequest,
        accountId: String
    ): Result<AccountVerificationResponse> = runSuspendCatching {
        api.verifyOtp(accountId, request)
    }
}
