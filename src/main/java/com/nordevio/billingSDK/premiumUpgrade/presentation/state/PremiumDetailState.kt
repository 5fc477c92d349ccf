/*
 * Holds the user's premium flags, free-trial visibility, request source and staff count as
 * immutable values.
 */
package com.nordevio.billingSDK.premiumUpgrade.presentation.state

data class PremiumDetailState(
    val isPremium:Boolean = false,
    val isOlderSetmorePlan: Boolean = false,
    val source: String? = "",
    val showFreeTrial:Boolean = false,
    val currentStaffCount:Int = 0,
    val isDefaultStaffEnabled: Boolean = true,
)
