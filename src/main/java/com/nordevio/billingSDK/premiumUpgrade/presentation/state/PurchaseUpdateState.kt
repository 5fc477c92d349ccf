/*
 * Holds the purchases and billing result from one purchase update; an empty list and null are the
 * defaults.
 */
package com.nordevio.billingSDK.premiumUpgrade.presentation.state

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

data class PurchaseUpdateState(
    val purchases: List<Purchase> = emptyList(),
    val billingResult: BillingResult? = null
)
