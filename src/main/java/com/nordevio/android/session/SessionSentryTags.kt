/*
 * Tag values paired with session reports; ACCESS_TOKEN goes with the revoke-failure report.
 */
package com.nordevio.android.session

object SessionSentryTags {
    const val SESSION = "Session"
    const val MULTI_LOCATION = "multi_location"
    const val AUTHENTICATION = "authentication"
    const val USER_JOURNEY = "USER_JOURNEY"
    const val IAM_ROLE = "iam_role"
    const val ACCESS_TOKEN = "access_token"
    const val OTP = "otp_verification"
}
