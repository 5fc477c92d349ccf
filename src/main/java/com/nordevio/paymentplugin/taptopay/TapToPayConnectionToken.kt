package com.nordevio.paymentplugin.taptopay

/** A Stripe Terminal connection token, handed to the terminal SDK. */
data class TapToPayConnectionToken(
    val secret: String,
)
