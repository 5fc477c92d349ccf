package com.nordevio.billingSDK.premiumUpgrade.presentation.compose.screen

import com.nordevio.billingSDK.premiumUpgrade.presentation.model.PlanUpgradeEvents

/**
 * Internal class responsible for handling navigation events from the upgrade screen.
 *
 * It decides which callback to invoke and with what parameters based on the
 * navigation event.
 *
 * @param onNavigateToDeleteStaff Callback for navigating to delete staff screen
 * @param onNavigateToPremiumDetailPage Callback for navigating to premium detail page
 */
internal class PremiumUpgradeEventsNavigator(
    private val onNavigateToDeleteStaff: (String, String, String) -> Unit,
    private val onNavigateToPremiumDetailPage: () -> Unit,
) {
    /**
     * Maps each event to one callback. The delete-staff callback takes three Strings by position
     * (old plan, new plan, max seat count), so a reordering would still compile.
     */
    suspend operator fun invoke(events: PlanUpgradeEvents) {
        when (events) {
            is PlanUpgradeEvents.DeleteStaffScreen ->
                onNavigateToDeleteStaff(events.oldPlan, events.newPlan, events.maxSeatCount)

            PlanUpgradeEvents.PremiumDetailScreen -> onNavigateToPremiumDetailPage()
        }
    }
}
