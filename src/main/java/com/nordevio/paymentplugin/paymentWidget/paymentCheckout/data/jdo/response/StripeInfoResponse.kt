/*
 * Status flag plus optional Stripe details; defaults are false and null.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentCheckout.data.jdo.response

data class StripeInfoResponse(
    val status: Boolean = false,
    val stripeJdo: StripeJdo? = null,
)
