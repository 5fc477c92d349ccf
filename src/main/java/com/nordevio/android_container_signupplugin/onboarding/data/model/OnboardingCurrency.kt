/*
 * A serializable currency option for onboarding, with display fields, an optional flag resource
 * and a selection flag.
 */
package com.nordevio.android_container_signupplugin.onboarding.data.model

import kotlinx.serialization.Serializable

@Serializable
data class OnboardingCurrency(
    val countryName: String,
    val currencyName: String,
    val currencyCode: String,
    val currencySymbol: String,
    val flagResId: Int?= null,
    val selected: Boolean = false
) {
    /**
     * Set at construction; for example Euro, EUR and € give "Euro - EUR - €".
     */
    val currencyFormatted: String = "$currencyName - $currencyCode - $currencySymbol"
}
