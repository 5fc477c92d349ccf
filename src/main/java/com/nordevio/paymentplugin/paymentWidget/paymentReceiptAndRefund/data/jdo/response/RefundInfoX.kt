/*
 * Immutable record of one refund: its amount, linked identifiers and timestamps kept as strings.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.data.jdo.response

/**
 * Only paymentDate is optional and defaults to null.
 */
data class RefundInfoX(
    val amount_money: AmountMoney,
    val created_at: String,
    val id: String,
    val location_id: String,
    val order_id: String,
    val payment_id: String,
    val updated_at: String,
    val paymentDate: String? = null
)
