/*
 * Pairs a URL to load with the HTTP headers sent with it.
 */
package com.nordevio.paymentplugin.compose.fragment.morePayments.activation_and_deactivation

data class WebUrlDetails(
    val url: String,
    val headers: Map<String, String>
)
