/*
 * Holds the analytics event names for the account verification flow, in three groups: taps on
 * send, resend, verify and logout, dismissals of the reminder and OTP screens, and outcomes such
 * as a verified account or an invalid code.
 */
package com.nordevio.account_verification.util

object FirebaseAnalytics {

    // Selections
    const val LOGOUT_OTP = "accver_otp_logout"
    const val OTP_SEND_TAP = "accver_sendcode_select"
    const val RESEND_OTP_TAP = "accver_otp_resend"
    const val VERIFY_OTP_TAP = "accver_otp_verify"
    const val LOGOUT_NON_ADMIN = "accver_logout_select"

    // Dismiss
    const val REMINDER_SKIP_ADMIN = "accver_owner_dismiss"
    /**
     * Skip on the OTP screen has its own event, apart from the reminder skip just above.
     */
    const val OTP_SKIP_ADMIN = "accver_otp_skip"
    const val GOT_IT_NON_ADMIN = "accver_nonowner_dismiss"

    // Other
    const val ACCOUNT_SUCCESSFULLY_VERIFIED = "accver_process_success"
    const val INVALID_OTP_CODE = "accver_otp_invaliderror"
}
