/*
 * Component name for account verification analytics, kept apart from the event names.
 */
package com.nordevio.account_verification.util

object FirebaseAnalyticsComponents {
    const val ACCOUNT_VERIFICATION = "account_verification"
}
