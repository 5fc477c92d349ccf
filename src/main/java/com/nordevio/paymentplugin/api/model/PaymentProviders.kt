/*
 * Holds one optional entry per payment provider; absent providers stay null.
 */
package com.nordevio.paymentplugin.api.model

data class PaymentProviders(
        val square: Square? = null,
        val stripe: Stripe? = null,
        val lawpay: Lawpay? = null,
        val paypal: PayPal? = null,
        val cash: Cash? = null,
)
