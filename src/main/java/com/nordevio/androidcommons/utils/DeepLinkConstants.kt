/*
 * Holds the path segments and key names that identify deep-link destinations, such as billing,
 * settings, payment providers, sync and the outbound-call dialog.
 */
package com.nordevio.androidcommons.utils

object DeepLinkConstants {

    const val BILLING = "billing"
    const val SETTINGS = "settings"
    const val DEEPLINK = "deepLink"
    const val UPGRADE = "upgrade"
    const val PAYMENTS = "payments"
    const val SQUARE = "square"
    const val STRIPE = "stripe"
    const val NAV_TO_SYNC = "navToSync"
    const val SETMORE = "setmore"
    const val OUT_BOUND_CALL_DIALOG_DESTINATION = "outBoundCallDialog"
}
