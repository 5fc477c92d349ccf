package com.nordevio.paymentplugin.taptopay

/** Body of the request that creates a Stripe Terminal location. */
data class TapToPayCreateLocationRequest(
    val name: String,
    val address: TapToPayLocationAddress,
)
