/*
 * Defines the text resources and price formatting that each subscription screen variant must
 * supply; being sealed, all variants live in this package and module.
 */
package com.nordevio.billingSDK.premiumUpgrade.presentation.state

import androidx.annotation.StringRes

sealed interface SubscriptionTitle {
    @get:StringRes
    val headerTextRes: Int

    @get:StringRes
    val subtitleTextRes: Int

    @get:StringRes
    val subscribeButtonRes: Int

    @get:StringRes
    val trialPlanPriceTitleTextRes: Int

    fun finalAmount(plan: PlanDetail?): String
}
