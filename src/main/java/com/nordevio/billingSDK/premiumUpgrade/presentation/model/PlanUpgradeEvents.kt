/*
 * Navigation events for a plan upgrade: open the premium detail screen, or open staff deletion
 * with plan and seat values passed as strings.
 */
package com.nordevio.billingSDK.premiumUpgrade.presentation.model

sealed class PlanUpgradeEvents {
    data object PremiumDetailScreen : PlanUpgradeEvents()
    data class DeleteStaffScreen(val oldPlan : String , val newPlan : String, val maxSeatCount: String) : PlanUpgradeEvents()
}
