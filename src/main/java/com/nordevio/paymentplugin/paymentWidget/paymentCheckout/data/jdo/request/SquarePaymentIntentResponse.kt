/*
 * Holds the single reference id of a payment intent.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentCheckout.data.jdo.request

data class SquarePaymentIntentResponse(val referenceId: String)
