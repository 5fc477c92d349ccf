/*
 * Fixed breadcrumb texts for authentication and session events, such as email or social sign-in
 * starting, access token failures and account-detail lookups, kept together so every logged
 * message reads the same.
 */
package com.nordevio.android.session

object SessionBreadcrumb {
    const val EMAIL_AUTH_STARTED = "Auth: Email authentication started"
    const val SOCIAL_AUTH_STARTED = "Auth: Social authentication started"
    const val AUTH_ACCESS_TOKEN_FAIL = "Auth : Failed to get Access token"
    const val AUTH_ACCOUNT_DETAILS_IS_EMPTY = "Auth : account details is empty"
    const val AUTH_ACCOUNT_DETAILS_IS_NULL = "Auth : accountId is null"
    const val AUTH_USER_LOGIN_FAIL_FOR_BRAND = "Auth : User login failed! Brand id"
    const val AUTH_ACCOUNT_DETAILS_ID = "Auth : Account Details API for account Id"
}
