/*
 * Carries the checkout settings as one immutable value: which payment methods are on, tap-to-pay
 * support and countries, user role, OS support, and Stripe and location identifiers.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.viewmodel

data class PaymentCheckoutConfig(
    val cashActivated: Boolean,
    val squareActivated: Boolean,
    val stripeActivated: Boolean,
    val tapToPayEnabled: Boolean,
    val tapToPaySupportedCountries: Set<String>,
    val userIsAdminOrOwner: Boolean,
    val osSupported: Boolean,
    val stripeAccountCurrency: String?,
    val stripeConnectedAccountId: String?,
    val stripePlatformPublicKey: String?,
    val currencyCode: String?,
    val accountId: String,
    val selectedLocationID: String?,
    val tapToPaySelectedLocationId: String?
)
