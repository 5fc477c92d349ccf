/*
 * Adds a StateFlow to the Play Billing purchases listener, letting callers observe the latest
 * purchase update.
 */
package com.nordevio.billingSDK.listner

import com.android.billingclient.api.PurchasesUpdatedListener
import com.nordevio.billingSDK.premiumUpgrade.presentation.state.PurchaseUpdateState
import kotlinx.coroutines.flow.StateFlow

interface PurchaseUpdateFlowListener: PurchasesUpdatedListener {
    val purchaseFlow: StateFlow<PurchaseUpdateState>
}
