package com.nordevio.container.presentation.deeplink

import android.net.Uri

internal object ContainerDeepLinkProvider {

    private const val DOMAIN = "android-app://"
    /**
     * LOGIN, LOGOUT and MIGRATION end with a slash while the others do not; the slash stays in the
     * parsed Uri.
     */
    private const val LOGIN = "${DOMAIN}loginFragment/"
    private const val LOGOUT = "container-app://nav_logout/"
    private const val MIGRATION = "${DOMAIN}accountMigrationAlertFragment/"
    private const val CHANGE_PASSWORD = "${DOMAIN}nav_change_password"
    private const val QUICK_PAYMENT_PROMOTION =
        "${DOMAIN}quickPaymentPromotionModalFragment"
    private const val TWO_FACTOR_ENFORCEMENT_BOTTOM_SHEET =
        "${DOMAIN}twoFactorEnforcementBottomSheetFragment"
    private const val TWO_FACTOR_ENFORCEMENT_DIALOG =
        "${DOMAIN}twoFactorEnforcementDialogFragment"
    private const val SUBSCRIPTION_RETRY_FRAGMENT =
        "${DOMAIN}subscriptionRetryFragment"

    fun getUpdatePasswordDeeplink(): Uri = Uri.parse(CHANGE_PASSWORD)
    fun getLogoutDeeplink(): Uri = Uri.parse(LOGOUT)
    fun getAccountMigrationViewDeeplink(): Uri = Uri.parse(MIGRATION)
    fun getLoginDeeplink(): Uri = Uri.parse(LOGIN)
    fun getQuickPaymentPromotionDeeplink(): Uri = Uri.parse(QUICK_PAYMENT_PROMOTION)
    /**
     * Returns the subscription retry destination.
     */
    fun getFreeTrialRetryModalDeeplink(): Uri = Uri.parse(SUBSCRIPTION_RETRY_FRAGMENT)
    fun getTwoFactorEnforcementDialogDeeplink(): Uri = Uri.parse(TWO_FACTOR_ENFORCEMENT_DIALOG)
    fun getTwoFactorEnforcementBottomSheetDeeplink(): Uri = Uri.parse(TWO_FACTOR_ENFORCEMENT_BOTTOM_SHEET)

}
