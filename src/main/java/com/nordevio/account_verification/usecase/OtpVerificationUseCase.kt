/*
 * Checks a user-entered one-time code by its length, then sends it to the repository for the
 * account. It turns the reply into a Result of true or a failure, and reports any failure to
 * Sentry.
 */
package com.nordevio.account_verification.usecase

import com.nordevio.account_verification.model.AccountVerificationRequest
import com.nordevio.account_verification.repository.AccountVerificationRepository
import com.nordevio.account_verification.util.OtpException
import com.nordevio.androidcommons.helper.SentryHelper
import javax.inject.Inject

class OtpVerificationUseCase
    @Inject
    constructor(
        private val repository: AccountVerificationRepository,
    ) {
        suspend fun verifyOtp(
            otp: String,
            accountId: String,
        ): Result<Boolean> {
            // Anything other than exactly six characters is rejected before any repository call,
            // and the early return also skips the Sentry report. For example, "12345" fails with
            // InvalidOtpLength.
            if (otp.length != 6) {
                return Result.failure(OtpException.InvalidOtpLength())
            }

            val request = AccountVerificationRequest("EMAIL", otp)

            return repository
                .verifyCode(request, accountId)
                .mapCatching { response ->
                    require(response.success)
                    // A response with success false makes require throw, and mapCatching turns
                    // that into a failure; a failure already returned by the repository passes
                    // through unchanged.
                    true
                }.also { result ->
                    if (result.isFailure) {
                        // The report always carries OtpVerificationFailed with the account id, not
                        // the exception held in the result.
                        SentryHelper.captureExceptionAsPerModule(
                            OtpException.OtpVerificationFailed(accountId),
                            "ACCOUNT_VERIFICATION_MODULE",
                        )
                    }
                }
        }
    }
