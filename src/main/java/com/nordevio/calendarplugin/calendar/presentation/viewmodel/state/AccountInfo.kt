/*
 * Four account flags that all default to false, so a bare AccountInfo() has every feature flag
 * off.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel.state

data class AccountInfo(
    val isPremium: Boolean = false,
    val hasMMSUPlan: Boolean = false,
    val showFreeTrial: Boolean = false,
    val areProFeaturesEnabled: Boolean = false
)
