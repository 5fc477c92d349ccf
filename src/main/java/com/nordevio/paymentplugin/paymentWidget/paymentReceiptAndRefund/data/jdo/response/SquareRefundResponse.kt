/*
 * Wraps a refund's identifiers and its nested payment and refund records, each null when absent;
 * only status is non-nullable, and it defaults to false.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.data.jdo.response

import com.nordevio.paymentplugin.paymentWidget.commonJdo.Transaction

data class SquareRefundResponse(
    val paymentId: String? = null,
    val paymentInfo: Transaction? = null,
    val refundId: String? = null,
    val refundInfo: RefundInfoX? = null,
    val refundResponse: SquareRefundInfoResponse? = null,
    val status: Boolean = false
)
