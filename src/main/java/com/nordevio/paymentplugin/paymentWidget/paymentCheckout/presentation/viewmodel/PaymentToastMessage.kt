/*
 * Describes a toast message as a resource id or text, with an optional argument.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.viewmodel

data class PaymentToastMessage(
    val messageRes: Int? = null,
    val message: String? = null,
    val argument: String? = null,
    val argumentRes: Int? = null
)
