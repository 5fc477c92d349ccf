/*
 * Event names. JSCommunication tracks INITIATE_ACCOUNT_VERIFICATION when the page starts account
 * verification.
 */
package com.nordevio.notifications.utils

object FirebaseAnalyticsEvents {
    const val INITIATE_CHARGE = "notification_payment_checkout"
    const val INITIATE_ACCOUNT_VERIFICATION = "notification_account_verification"
}
