/*
 * Suspending OTP validation and resend, reporting outcomes through Result.
 */
package com.nordevio.android.session.domain

interface OtpHandler {
    suspend fun validateOtp(otp: String, setTrustedDevice: Boolean): Result<Unit>
    suspend fun resendOtp(): Result<Unit>
}
