/*
 * Holds one country's name, currency details, ISO codes, dialing code, time zones and flag
 * resource id in one immutable value.
 */
package com.nordevio.android_container_signupplugin.onboarding.domain.model

import kotlinx.serialization.Serializable

/**
 * Lets kotlinx.serialization generate a serializer, so every field, including the numeric
 * flagResId, is encoded and decoded.
 */
@Serializable
data class CountryData(
    val name: String,
    val currency: String,
    val currencyCode: String,
    val currencySymbol: String,
    val countryCode: String,
    val iso3: String,
    val dialingCode: String,
    val timeZones: List<String>,
    val flagResId: Int,
)
