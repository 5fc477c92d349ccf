/*
 * Billing period of a plan; PlanDetail defaults to MONTHLY.
 */
package com.nordevio.billingSDK.premiumUpgrade.presentation.state

enum class PlanType {
    MONTHLY, ANNUAL
}
