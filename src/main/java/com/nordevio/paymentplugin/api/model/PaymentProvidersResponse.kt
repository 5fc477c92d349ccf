/*
 * Wraps the provider set as the single required top-level field.
 */
package com.nordevio.paymentplugin.api.model

data class PaymentProvidersResponse(
        val paymentProviders: PaymentProviders,
)
