/*
 * Shared constants for account verification: module tag, verified status, OTP length and resend
 * seconds.
 */
package com.nordevio.account_verification.util

object Constants {

    const val SENTRY_ACCOUNT_VERIFICATION_MODULE = "ACCOUNT_VERIFICATION_MODULE"

    const val VERIFIED = "VERIFIED"
    const val OTP_LENGTH = 6
    const val RESEND_TIME_SEC = 30

    const val EMAIL = "EMAIL"
}
