/*
 * Line item whose fields all default to null except productId, which must be passed, though it may
 * be null.
 */
package com.nordevio.paymentplugin.api.model

import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.data.jdo.request.AmountMoney

data class LineItem(
    val base_price_money: AmountMoney? = null,
    val metaData: MetaData? = null,
    val name: String? = null,
    val quantity: String? = null,
    val type: String? = null,
    val uid: String? = null,
    val productId: String?
)
