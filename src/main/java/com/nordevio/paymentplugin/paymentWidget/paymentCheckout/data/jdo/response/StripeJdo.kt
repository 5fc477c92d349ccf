/*
 * Holds Stripe account and connection details. Every field is optional and defaults to null,
 * except deleted, which defaults to false.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentCheckout.data.jdo.response

data class StripeJdo(
    val access_token: String? = null,
    val appId: String? = null,
    val cancelUrl: Any? = null,
    val clientId: String? = null,
    val dateAdded: String? = null,
    val deleted: Boolean = false,
    val postUrl: Any? = null,
    val redirectUrl: String? = null,
    val refresh_token: String? = null,
    val stripUserId: String? = null,
    val stripePublicKey: String? = null,
    val uniqueId: String? = null
)
