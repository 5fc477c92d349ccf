/*
 * Publishes each purchase callback that carries purchases as a new PurchaseUpdateState, and the
 * flow starts from a default state.
 */
package com.nordevio.billingSDK.listner

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.nordevio.billingSDK.premiumUpgrade.presentation.state.PurchaseUpdateState
import kotlinx.coroutines.flow.MutableStateFlow

class PurchaseUpdateListener : PurchaseUpdateFlowListener {

    override val purchaseFlow = MutableStateFlow(PurchaseUpdateState())

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // A null or empty list leaves the last state unchanged, so a result that reports no
        // purchases is never published.
        if (!purchases.isNullOrEmpty())
            purchaseFlow.value = PurchaseUpdateState(purchases = purchases, billingResult = billingResult)
    }
}
