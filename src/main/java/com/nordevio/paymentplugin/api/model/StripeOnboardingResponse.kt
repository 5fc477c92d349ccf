/*
 * Wraps the one onboarding URL returned for Stripe onboarding.
 */
package com.nordevio.paymentplugin.api.model

data class StripeOnboardingResponse(
    val onboardingUrl: String,
)
