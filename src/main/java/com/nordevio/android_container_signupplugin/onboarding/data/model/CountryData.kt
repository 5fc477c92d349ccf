/*
 * Serializable country record with currency and dialing details, plus an optional flag resource id
 * that defaults to null.
 */
package com.nordevio.android_container_signupplugin.onboarding.data.model

import kotlinx.serialization.Serializable

@Serializable
data class CountryData(
    val name: String,
    val currency: String,
    val currencyCode: String,
    val currencySymbol: String,
    val countryCode: String,
    val iso3: String,
    val dialingCode: String,
    val flagResId: Int? = null
)
