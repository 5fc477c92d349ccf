package com.nordevio.paymentplugin.utils

/**
 * this class will be used to pass base URL to the payment module
 */
data class PaymentApiConfig(
    val paymentCommonBaseUrl : String,
    val paymentCustomerBookingUrl : String,
    val receiptBaseUrl: String,
    val userAgent : String,
    val apiReferer : String,
    val tapToPayBaseUrl : String
)
