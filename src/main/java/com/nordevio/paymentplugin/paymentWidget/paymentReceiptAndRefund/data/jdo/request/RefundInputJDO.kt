/*
 * Refund request body: a mutable identifier plus an optional money amount.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.data.jdo.request

data class RefundInputJDO(
    var uniqueId : String?=null,
    var amount_money : AmountMoney?=null
)
