/*
 * Optional amount and currency pair nested inside a refund request.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.data.jdo.request

data class AmountMoney(
    val amount: Long? = null,
    val currency: String? = null
)
