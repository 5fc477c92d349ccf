/*
 * Gates entry to the billing screen and provides a dialog for refusals. handleBillingNavigation
 * navigates only when the session's access type is OWNER and the account is the primary one.
 * Otherwise it runs onNotAllowed, which a caller can point at showPermissionDeniedDialog.
 */
package com.nordevio.billingSDK.navigation

import android.app.AlertDialog
import android.content.Context
import androidx.navigation.NavController
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androiddesignsystem.commonDialog.createNativeDialog
import com.nordevio.androiddesignsystem.models.DialogConfig
import com.nordevio.billingSDK.R

fun NavController.handleBillingNavigation(
  billingViews: BillingViews?,
  onNotAllowed: () -> Unit = {},
) {
  val isOwnerOrAdmin = SessionAppPreferences.accessTypes == AccessType.OWNER
  // An account without multiple locations always counts as primary; with multiple locations,
  // accountId must equal primaryAccountId.
  val isPrimaryAccount = !SessionAppPreferences.hasMultiLocationAccount ||
    SessionAppPreferences.primaryAccountId == SessionAppPreferences.accountId
  if (isOwnerOrAdmin && isPrimaryAccount)
    navigateToBilling(billingViews)
  else
    onNotAllowed()
}

private fun NavController.navigateToBilling(billingViews: BillingViews?) {
  // A null billingViews falls back to None, giving a path such as premiumUpgradeFragment/None.
  navigate(
    BillingSDKDeepLink.getAccountPremiumFragmentDeepLink(billingViews?.name ?: BillingViews.None.name),
    DeeplinkAnimation.navOptions
  )
}

fun Context.showPermissionDeniedDialog(): AlertDialog? {
  val message = getString (R.string.billing_admin_alert)
  val okayButtonText = getString(R.string.billing_alert_okay)

  // createNativeDialog may return null, in which case nothing is shown and null is returned; both
  // click handlers do nothing.
  return createNativeDialog(DialogConfig(
    title = message,
    positiveButtonTitle = okayButtonText,
    negativeButtonTitle = "",
    onPositiveClick = {},
    onNegativeClick = {},
    isTouchableOutside = true
  ))?.apply { show() }
}
