/*
 * Immutable snapshot of the payment-options screen: loading flag, brand name, and per-gateway
 * activation flags.
 */
package com.nordevio.paymentplugin.activation

data class GatewayListingState(
    val isLoading: Boolean = false,
    val brandName: String = "",
    val isStripeActivated: Boolean = false,
    val isCashActivated: Boolean = false,
    val isSquareActivated: Boolean = false
)
