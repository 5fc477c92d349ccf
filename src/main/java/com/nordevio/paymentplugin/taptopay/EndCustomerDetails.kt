package com.nordevio.paymentplugin.taptopay

/** The customer a Tap to Pay payment is taken from. */
data class EndCustomerDetails(
    val customerId: String,
)
