/*
 * Billing-related UI helpers: one builds a single-button admin alert, the other opens the billing
 * SDK's premium account screen through a deep link.
 */
package com.nordevio.calendarplugin.utils

import android.app.AlertDialog
import android.content.Context

import androidx.navigation.NavController

import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androiddesignsystem.commonDialog.createNativeDialog
import com.nordevio.androiddesignsystem.models.DialogConfig
import com.nordevio.billingSDK.BillingViews
import com.nordevio.billingSDK.utils.BillingSDKDeepLink
import com.nordevio.calendarplugin.R

/**
 * Back press and outside touches are disabled, and the !! throws NullPointerException if
 * createNativeDialog returns null.
 */
fun Context.getProAdminDialog(): AlertDialog = createNativeDialog(
    DialogConfig(
        title = getString(R.string.calendar_hamburger_billing_admin_alert),
        positiveButtonTitle = getString(R.string.calendar_alert_okay),
        negativeButtonTitle = "",
        onPositiveClick = {},
        onNegativeClick = {},
        singleActionButton = true,
        isCancelable = false,
        isTouchableOutside = false
    )
)!!

/**
 * The enum constant's name picks the deep link, and the shared deeplink animation is applied to
 * the transition.
 */
fun NavController.navigateToBilling(billingViews: BillingViews) {
    navigate(
        BillingSDKDeepLink.getAccountPremiumFragmentDeepLink(billingViews.name),
        navOptions = DeeplinkAnimation.navOptions
    )
}
