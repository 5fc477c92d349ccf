/*
 * Names the three plan tiers: PREMIUM, PRO and PRO_PLUS.
 */
package com.nordevio.billingSDK.premiumUpgrade.presentation.state

enum class PlanGroupType {
    PREMIUM, PRO, PRO_PLUS
}
