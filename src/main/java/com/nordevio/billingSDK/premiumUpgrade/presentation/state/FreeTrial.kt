/*
 * Gives the free-trial wording for the subscription screen as string resource IDs, and works out
 * the amount due today from a plan.
 */
package com.nordevio.billingSDK.premiumUpgrade.presentation.state

import com.nordevio.billingSDK.R

data object FreeTrial : SubscriptionTitle {
    override val headerTextRes: Int = R.string.billing_get_more_with_pro_for_free_trial
    override val subtitleTextRes: Int = R.string.billing_get_access_to_exclusive_features_for_free_trial
    override val subscribeButtonRes: Int = R.string.billing_subscribe_with_trial_plan
    override val trialPlanPriceTitleTextRes: Int = R.string.billing_due_today_14_days_free
    /**
     * Builds the due-today amount from the plan's currency symbol followed by zero, so "$" gives
     * "$0".
     */
    override fun finalAmount(plan: PlanDetail?): String {
        return plan?.currencySymbol + "0"
    }
}
