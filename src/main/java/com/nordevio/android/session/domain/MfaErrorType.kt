/*
 * MFA failure kinds, each paired with a string code.
 */
package com.nordevio.android.session.domain

/**
 * Looking up a kind from a received code means matching against `code`; UNKNOWN is the fallback.
 */
enum class MfaErrorType(val code: String) {
    WRONG_OTP("mfa_wrong_otp"),
    INVALID_OTP("mfa_invalid_otp"),
    SESSION_INVALID("mfa_session_invalid"),
    SESSION_EXPIRED("mfa_session_expired"),
    SESSION_INIT_ERROR("mfa_session_init_error"),
    VERIFICATION_ATTEMPTS_EXCEEDED("mfa_verify_attempts_exceeded"),
    RESEND_ATTEMPTS_EXCEEDED("mfa_otp_resend_exceeded"),
    SERVICE_RETRY_ATTEMPTS_EXCEEDED("mfa_otp_service_resend_exceeded"),
    SERVICE_ERROR("mfa_service_error"),
    UNKNOWN("");
}
