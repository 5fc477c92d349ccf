/*
 * Test tags for the OTP screen, the reminder and logout, used to find those UI elements in tests.
 */
package com.nordevio.account_verification.util

object TestTags {

    const val SCREEN_SKIP_FOR_NOW = "skip_for_now"
    const val RESEND_BUTTON = "resend_code"
    const val VERIFY = "verify"
    const val OTP_INPUT = "otp_field"
    const val ERROR_MESSAGE = "otp_error_message"

    const val REMINDER_DESCRIPTION_TEXT = "message"
    /**
     * This holds the same string as SCREEN_SKIP_FOR_NOW, so the two skip buttons share one tag
     * value.
     */
    const val REMINDER_SKIP_FOR_NOW = "skip_for_now"
    const val REMINDER_SEND_CODE = "send_code"

    const val LOGOUT = "logout"
    const val DESCRIPTION = "description"
}
