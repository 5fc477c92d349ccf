/*
 * Holds one onboarding time zone entry: its country, by name and by optional CountryData, its
 * display names and its identifier.
 */
package com.nordevio.android_container_signupplugin.onboarding.data.model

import com.nordevio.android_container_signupplugin.onboarding.domain.model.CountryData

data class OnboardingTimeZoneModel(
    val countryData: CountryData?,
    val countryName: String,
    val name: String,
    val fullName: String,
    val shortName: String,
    val timeZoneId: String
)
