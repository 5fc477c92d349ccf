/*
 * OTP errors, either a wrong code length or a failed verification whose message ends with the
 * account id.
 */
package com.nordevio.account_verification.util

sealed class OtpException(message: String) : Exception(message) {
    class InvalidOtpLength : OtpException("OTP length is invalid")
    class OtpVerificationFailed(accountId: String) :
        OtpException("OTP verification failed - $accountId")
}
