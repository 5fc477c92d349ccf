/*
 * Groups fixed tag strings that automated tests use to find the upgrade, restore,
 * manage-subscription and billing-history controls.
 */
package com.nordevio.billingSDK.utils

object BillingAutomationTestTags{
    const val UPGRADE = "upgrade"
    const val RESTORE_PURCHASE = "restore_purchase"
    const val MANAGE_SUBSCRIPTION = "manage_subscription"
    const val BILLING_HISTORY = "billing_history"
}
