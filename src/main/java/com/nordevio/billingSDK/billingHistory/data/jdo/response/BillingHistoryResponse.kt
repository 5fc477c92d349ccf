/*
 * One history page: payments, a cursor key and a success flag defaulting to false.
 */
package com.nordevio.billingSDK.billingHistory.data.jdo.response

data class BillingHistoryResponse(
    val cursorKey: String? = null,
    val data: List<Payment>? = null,
    val success: Boolean = false
)
