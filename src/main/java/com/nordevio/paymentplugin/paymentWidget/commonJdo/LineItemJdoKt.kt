/*
 * Converts a line item into two outgoing shapes. Both scale the decimal amount string by 100
 * through BigDecimal, and both label discounts by the isDiscount flag.
 */
package com.nordevio.paymentplugin.paymentWidget.commonJdo

import com.nordevio.paymentplugin.api.model.PaymentLineItem
import com.nordevio.paymentplugin.api.model.PaymentLineItemMetaData
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.data.jdo.request.AmountMoney

import java.math.BigDecimal

fun LineItemJdo.toOfItem(): OfItem {
    // For example, an amount of "12.5" becomes "1250.0". A non-numeric amount throws
    // NumberFormatException.
    val itemAmount = BigDecimal(this.amount).multiply(BigDecimal.valueOf(100)).toString()
    val itemDescription = if (this.isService) "{\"isService\":\"1\"}" else ""
    val itemType = if (isDiscount) "discount" else "lineItem"
    return OfItem(
        amount = itemAmount, itemName = this.title, itemType = itemType, itemDescription = itemDescription
    )
}

fun LineItemJdo.toPaymentLineItem(
    itemId: String,
    currency: String
): PaymentLineItem {
    val type = if (isDiscount) "discount" else "line_item"
    return PaymentLineItem(
        basePriceMoney = AmountMoney(
            BigDecimal(amount).multiply(BigDecimal.valueOf(100)).toLong(),
            currency
        ),
        metaData = PaymentLineItemMetaData(
            itemId = itemId, isService = if (isService) 1 else 0
        ),
        name = title,
        quantity = "1",
        type = type,
        uid = itemId,
        productId = productId
    )
}
