/*
 * Bundles the country list, the industries with their chip ids and labels, and the current country
 * code and dial code into one immutable onboarding value.
 */
package com.nordevio.android_container_signupplugin.onboarding.domain.model

/**
 * Unlike CountryData, this is not marked serializable. Callers that omit isIndustryMandatory get
 * false.
 */
data class OnboardingData(
    val countries: List<CountryData>,
    val industries: List<OnboardingIndustry>,
    val industriesChipsIds: List<String>,
    val industriesChipList: List<String>,
    val currentCountryCode: String,
    val dialCode: String,
    val isIndustryMandatory: Boolean = false
)
