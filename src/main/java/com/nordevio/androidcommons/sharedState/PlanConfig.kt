/*
 * Bundles plan flags with a GetProState; the defaults describe a non-premium user with no prompt.
 */
package com.nordevio.androidcommons.sharedState

data class PlanConfig(
    val isPremium: Boolean = false,
    val isMMSUPlan: Boolean = false,
    val getProState: GetProState = GetProState()
)
