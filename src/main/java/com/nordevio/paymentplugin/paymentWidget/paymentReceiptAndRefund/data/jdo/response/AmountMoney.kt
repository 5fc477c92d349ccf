/*
 * Amount and currency read from a refund response, both declared non-null.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.data.jdo.response

data class AmountMoney(
    val amount: Int,
    val currency: String
)
