/*
 * Carries a country and a return URL for Stripe onboarding.
 */
package com.nordevio.paymentplugin.api.model

data class StripeOnboardingRequest(
    val country: String,
    val returnUrl: String,
)
