/*
 * Bundles the collected onboarding answers into one immutable value; the industry stays null when
 * none was chosen.
 */
package com.nordevio.android_container_signupplugin.onboarding.data.model

import com.nordevio.android_container_signupplugin.onboarding.domain.model.OnboardingIndustry

data class OnboardingResult(
    val businessName: String,
    val phoneNumber: String,
    val selectedIndustry: OnboardingIndustry?,
    val selectedTimeZoneId: String,
    val selectedCurrency: OnboardingCurrency
)
