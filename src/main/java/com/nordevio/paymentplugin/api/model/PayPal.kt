/*
 * Immutable PayPal account data: identifiers, payment method names and integration status string.
 */
package com.nordevio.paymentplugin.api.model

data class PayPal(
    val customerKey: String,
    val clientId: String,
    val merchantId: String,
    val paymentMethods: List<String>,
    val businessId: String,
    val integrationStatus: String
)
