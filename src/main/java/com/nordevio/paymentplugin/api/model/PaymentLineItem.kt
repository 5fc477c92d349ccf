/*
 * Describes one line item of a payment, with optional price, name, quantity, type and uid;
 * metaData and productId have no defaults, so callers must always pass them, though productId may
 * be null.
 */
package com.nordevio.paymentplugin.api.model

import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.data.jdo.request.AmountMoney

data class PaymentLineItem(
        val basePriceMoney: AmountMoney? = null,
        val metaData: PaymentLineItemMetaData,
        val name: String? = null,
        val quantity: String? = null,
        val type: String? = null,
        val uid: String? = null,
        val productId: String?,
)
