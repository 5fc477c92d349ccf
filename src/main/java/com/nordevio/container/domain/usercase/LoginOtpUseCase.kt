/*
 * Validates a one-time code, then persists login data and checks account status, in that order.
 * Any failure along that chain may be turned into an account migration check using the caller's
 * email and password; otherwise the failure is returned unchanged.
 */
package com.nordevio.container.domain.usercase

import com.nordevio.android.session.LoginType
import com.nordevio.android.session.domain.LoginError
import com.nordevio.android.session.domain.OtpHandler
import com.nordevio.container.domain.shouldCheckMigrationStatus
import javax.inject.Inject

class LoginOtpUseCase @Inject constructor(
    private val otpHandler: OtpHandler,
    private val persistLoginData: PersistLoginDataUseCase,
    private val checkAccountStatus: CheckAccountStatusUseCase,
    private val checkMigrationStatus: CheckAccountMigrationStatusUseCase,
) {
    /**
     * Requests a new OTP.
     */
    suspend fun resendOtp(): Result<Unit> = otpHandler.resendOtp()

    /**
     * Completes OTP validation and post-login orchestration; on errors that call for it,
     * falls back to checking the account migration status.
     */
    suspend fun validateOtp(
        otp: String,
        email: String,
        password: String,
        setTrustedDevice: Boolean
    ): Result<Unit> = otpHandler.validateOtp(otp, setTrustedDevice).mapCatching {
        // getOrThrow turns a failed step into an exception, so mapCatching yields a failure and
        // the account status check is skipped.
        persistLoginData().getOrThrow()
        checkAccountStatus().getOrThrow()
    }.recoverCatching { error ->
        if (error.shouldCheckMigrationStatus()) {
            // Failures from OTP validation and from either step above all arrive here; if the
            // migration check succeeds, the whole call succeeds.
            checkMigrationStatus(
                email,
                password,
                LoginType.PASSWORD,
                error as LoginError,
            ).getOrThrow()
        } else {
            // Rethrowing inside recoverCatching keeps the original error as the returned failure
            // instead of letting it escape to the caller.
            throw error
        }
    }
}
