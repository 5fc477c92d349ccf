package com.nordevio.billingSDK.premiumUpgrade.presentation.usecase

import com.nordevio.billingSDK.premiumUpgrade.presentation.state.PlanDetail
import com.nordevio.billingSDK.premiumUpgrade.presentation.state.PlanGroupType

/**
 * Sealed, so a when over these events can cover every case without an else branch.
 */
sealed class PremiumPurchaseEvents {
      data class ChangePromptVisibility(val show: Boolean) : PremiumPurchaseEvents() // Show or hide prompt
      data class OnPlanSelection(val planDetails: PlanDetail) : PremiumPurchaseEvents() // On Plan Selection
      data class OnRestorePurchase(val restorePurchase: Boolean) : PremiumPurchaseEvents() // On Plan Restore
      data class OnUpdatePLanGroupType(val planGroupType: PlanGroupType) : PremiumPurchaseEvents() // On Plan Group Type Update
}
