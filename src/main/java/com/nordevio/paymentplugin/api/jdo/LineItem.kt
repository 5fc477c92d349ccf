/*
 * Models one line item with a base price as AmountMoney, its MetaData, and name, quantity, type
 * and uid, all held as nullable strings.
 */
package com.nordevio.paymentplugin.api.jdo

import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.data.jdo.request.AmountMoney

data class LineItem(
    val base_price_money: AmountMoney? = null,
    val metaData: MetaData? = null,
    val name: String? = null,
    val quantity: String? = null,
    val type: String? = null,
    val uid: String? = null,
)
