/*
 * Holds a Stripe onboarding flag with supported and unsupported country sets, defaulting to off
 * and empty.
 */
package com.nordevio.androidcommons.remoteconfig

data class StripeOnboardingConfig(
    val stripeOnboardingEnabled: Boolean = false,
    val unsupportedCountries: Set<String> = setOf(),
    val supportedCountries: Set<String> = setOf()
)
