/*
 * Carries the outcome of a refund request; every field has a default, so partial or failed results
 * can still be built.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.data.jdo.response

import com.nordevio.paymentplugin.paymentWidget.commonJdo.Transaction

/**
 * status defaults to false, so a result built without it reads as unsuccessful.
 */
data class RefundResponse(
    val paymentId: String? = null,
    val paymentInfo: Transaction? = null,
    val refundId: String? = null,
    val refundInfo: RefundInfo? = null,
    val status: Boolean = false,
    val refundResponse: SquareRefundInfoResponse? = null,
    val response: String? = null,
    val message: String? = null,
    val errorMessage: String? = null
)
