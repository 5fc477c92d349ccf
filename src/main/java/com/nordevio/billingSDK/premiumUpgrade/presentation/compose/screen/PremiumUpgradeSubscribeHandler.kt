package com.nordevio.billingSDK.premiumUpgrade.presentation.compose.screen

import com.android.billingclient.api.BillingFlowParams

/**
 * Internal class responsible for handling subscribe plan requests.
 *
 * @param onSubscribePlan Callback to handle the subscribe plan action
 */
internal class PremiumUpgradeSubscribeHandler(
    private val onSubscribePlan: (billingFlowParams: BillingFlowParams) -> Unit,
) {
    /**
     * Forwards the billing flow parameters to the subscribe plan callback.
     */
    suspend operator fun invoke(billingFlowParams: BillingFlowParams) {
        // Calls the callback directly on the caller's coroutine. Nothing here suspends or checks
        // the params.
        onSubscribePlan(billingFlowParams)
    }
}
