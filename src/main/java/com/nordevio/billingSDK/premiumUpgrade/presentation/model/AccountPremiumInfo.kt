/*
 * Holds the account details used in the premium upgrade: staff count, plan tab headers, plan
 * group, email and plan flags; only userEmail lacks a default.
 */
package com.nordevio.billingSDK.premiumUpgrade.presentation.model

import com.nordevio.billingSDK.premiumUpgrade.presentation.state.PlanGroupType

data class AccountPremiumInfo(
    val currentStaffCount: Int = 0,
    val planGroupTabHeaders: List<Int> = emptyList(),
    val planGroupType: PlanGroupType = PlanGroupType.PREMIUM,
    val userEmail: String?,
    val isDefaultStaffEnabled: Boolean = false,
    val oldPlanId: String? = null,
    val isFreeTrial: Boolean = false,
)
