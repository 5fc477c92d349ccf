package com.nordevio.billingSDK.premiumUpgrade.presentation.compose.screen

import com.android.billingclient.api.BillingFlowParams

/**
 * One-off events the premium upgrade view model sends to its screen.
 */
object AccountPremium {
    sealed class NavigationEvent {
        /** The purchase went through: show the plan the account now holds. */
        data object MyPurchaseScreen : NavigationEvent()

        /**
         * The chosen plan has fewer seats than the account has staff: remove staff first. The
         * screen hands the three values on as the old plan, the new plan and the seat count.
         */
        data class DeleteAccountScreen(val url: String, val primaryColor: String, val accentColor: String) :
            NavigationEvent()
    }

    sealed class SubscribeEvent {
        /** The screen starts the store's billing flow with these params. */
        data class SubscribePlan(val params: BillingFlowParams) : SubscribeEvent()
    }
}
