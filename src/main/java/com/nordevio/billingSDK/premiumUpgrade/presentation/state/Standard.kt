/*
 * Supplies the default subscription screen texts as string resources and shows a plan's display
 * price unchanged.
 */
package com.nordevio.billingSDK.premiumUpgrade.presentation.state

import com.nordevio.billingSDK.R

data object Standard: SubscriptionTitle {
    override val headerTextRes: Int = R.string.billing_get_more_with_pro
    override val subtitleTextRes: Int = R.string.billing_get_access_to_exclusive_features
    override val subscribeButtonRes: Int = R.string.billing_subscribe
    override val trialPlanPriceTitleTextRes: Int = R.string.billing_due_today

    /**
     * A null plan gives an empty string instead of null.
     */
    override fun finalAmount(plan: PlanDetail?): String =
        plan?.displayPrice.orEmpty()
}
