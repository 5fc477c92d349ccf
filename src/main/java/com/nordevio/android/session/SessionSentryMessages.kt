/*
 * Fixed message strings passed to SentryHelper when reporting session problems. SessionManager
 * sends REVOKE_ACCESS_TOKEN_ISSUE when revoking the access token fails.
 */
package com.nordevio.android.session

object SessionSentryMessages {
    const val MULTI_LOCATION_ENABLED = "MULTI_LOCATION : Multi location enabled for account"
    const val USER_JOURNEY_READ_ISSUE = "User Journey - Read issue"
    const val USER_ACCESS_POLICY_ISSUE = "Auth - User access policy issue"
    const val OWNER_ACCESS_POLICY_ISSUE = "Auth - Owner access policy issue"
    const val EMPTY_REFRESH_TOKEN_ISSUE = "Token - Empty refresh token issue"
    const val REFRESH_TOKEN_ISSUE = "Token - Refresh token issue"
    const val AUTH_ISSUE = "Auth - Authentication failed"
    const val REVOKE_ACCESS_TOKEN_ISSUE = "Token - Revoke access token issue"
}
