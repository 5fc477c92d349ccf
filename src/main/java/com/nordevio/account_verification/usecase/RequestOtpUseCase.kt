/*
 * Asks the repository to send or resend an email verification code for an account, passing the
 * response through only when its success flag is set. Both methods build the same email request
 * with no code and apply the same check. They log any failure to Sentry under the account
 * verification module before returning the Result to the caller.
 */
package com.nordevio.account_verification.usecase

import com.nordevio.account_verification.model.AccountVerificationRequest
import com.nordevio.account_verification.model.AccountVerificationResponse
import com.nordevio.account_verification.repository.AccountVerificationRepository
import com.nordevio.account_verification.util.OtpException
import com.nordevio.androidcommons.helper.SentryHelper
import javax.inject.Inject

class RequestOtpUseCase
    @Inject
    constructor(
        private val repository: AccountVerificationRepository,
    ) {
        suspend fun sendOtpToEmail(accountId: String): Result<AccountVerificationResponse> {
            // Only the EMAIL channel is given here, since no code exists yet; the code argument is
            // left out.
            val request = AccountVerificationRequest("EMAIL")

            return repository
                .sendVerificationCode(request, accountId)
                .mapCatching { response ->
                    require(response.success)
                    // The response itself is kept so the caller can read its fields; a success
                    // false reply becomes an IllegalArgumentException failure through require.
                    response
                }.also { result ->
                    if (result.isFailure) {
                        // Repository failures and success-false replies are both reported here, as
                        // OtpVerificationFailed with the account id.
                        SentryHelper.captureExceptionAsPerModule(
                            OtpException.OtpVerificationFailed(accountId),
                            "ACCOUNT_VERIFICATION_MODULE",
                        )
                    }
                }
        }

        // Same flow as sendOtpToEmail, but through the repository's resend call.
        suspend fun resendOtpToEmail(accountId: String): Result<AccountVerificationResponse> {
            val request = AccountVerificationRequest("EMAIL")

            return repository
                .resendVerificationCode(request, accountId)
                .mapCatching { response ->
                    require(response.success)
                    response
                }.also { result ->
                    if (result.isFailure) {
                        SentryHelper.captureExceptionAsPerModule(
                            OtpException.OtpVerificationFailed(accountId),
                            "ACCOUNT_VERIFICATION_MODULE",
                        )
                    }
                }
        }
    }
