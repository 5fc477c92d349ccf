/*
 * Pairs an optional PlanData with a success flag that defaults to false.
 */
package com.nordevio.billingSDK.premiumUpgrade.data.jdo.response

data class PremiumPlanDetails(
    val data: PlanData? = null,
    val success: Boolean = false
)
