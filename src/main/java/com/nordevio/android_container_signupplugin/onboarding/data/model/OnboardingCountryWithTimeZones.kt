/*
 * Pairs a country's ISO code and name with its time zone IDs.
 */
package com.nordevio.android_container_signupplugin.onboarding.data.model

data class OnboardingCountryWithTimeZones(
    val countryISO: String,
    val countryName: String,
    val timeZones: List<String>
)
