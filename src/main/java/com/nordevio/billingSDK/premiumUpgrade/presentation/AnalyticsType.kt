/*
 * Enumerates four analytics categories: upgrade, billing history, restore purchase, subscription
 * management.
 */
package com.nordevio.billingSDK.premiumUpgrade.presentation

enum class AnalyticsType {
    UPGRADE, BILLING_HISTORY, RESTORE_PURCHASE, MANAGE_SUBSCRIPTION
}
