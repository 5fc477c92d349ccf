/*
 * Pairs an optional Data status object with a success flag that defaults to false.
 */
package com.nordevio.billingSDK.premiumUpgrade.data.jdo.response

data class PremiumPlanResponse(
    val data: Data? = null,
    val success: Boolean = false
)
