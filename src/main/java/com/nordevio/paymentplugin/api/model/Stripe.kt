/*
 * Holds the Stripe settings as one immutable value: two public keys, connected account ID,
 * country, currency, business ID and a coupon flag.
 */
package com.nordevio.paymentplugin.api.model

data class Stripe(
    val country: String,
    val stripePublicKey: String,
    val platformPublicKey: String,
    val connectedAccountId: String,
    val couponEnabled: Boolean,
    val businessId: String,
    val currency: String,
)
