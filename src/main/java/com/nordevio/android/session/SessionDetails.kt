/*
 * Bundles a session's user details, account details and access policy, plus linked accounts, which
 * default to empty.
 */
package com.nordevio.android.session

import com.nordevio.androidcommons.iam.data.jdo.AccessPolicy

data class SessionDetails(
    val userDetails: UserSessionDetails,
    val accountDetails: AccountSessionDetails,
    val accessPolicy: AccessPolicy,
    val linkedAccounts: List<String> = emptyList()
)
