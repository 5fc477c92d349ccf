package com.nordevio.paymentplugin.taptopay

/** The payment intent that the server created for a Tap to Pay payment. */
data class TapToPayPaymentIntentDetails(
    val clientSecret: String,
)
