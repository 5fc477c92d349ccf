/*
 * Enumerates two premium plan cases, RestorePurchase and PlanUpgrade.
 */
package com.nordevio.billingSDK.premiumUpgrade.domain.enums

enum class PremiumPlan {
    RestorePurchase,
    PlanUpgrade,
}
