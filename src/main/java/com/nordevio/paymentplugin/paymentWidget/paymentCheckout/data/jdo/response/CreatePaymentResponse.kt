/*
 * Holds the result of creating a payment; every field is nullable and defaults to null, and three
 * of them share the Transaction type.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentCheckout.data.jdo.response

import com.nordevio.paymentplugin.paymentWidget.commonJdo.Transaction

data class CreatePaymentResponse(
    val status: Boolean? = null,
    val transaction: Transaction? = null,
    val payments: Transaction? = null,
    val paymentsInfo: Transaction? = null,
    val transactionId: String? = null
)
