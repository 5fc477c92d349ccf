/*
 * Holds the display-ready text for one payment receipt; every field is optional and defaults to
 * null.
 */
package com.nordevio.billingSDK.billingHistory.presentation.state

data class PaymentReceiptState(
    val date: String? = null,
    val mode: String? = null,
    val productId: String? = null,
    val amount: String? = null,
    val desc: String? = null,
    val transactionId: String? = null
)
