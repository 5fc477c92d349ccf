package com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.viewmodel

import com.nordevio.paymentplugin.paymentWidget.commonJdo.LineItemJdo

/**
 * Sums the amounts of all non-discount line items and subtracts the amount of the first discount line item.
 */
fun List<LineItemJdo>.calculateTotalAmountMinusDiscount(): java.math.BigDecimal {

    // Only the first discount item is subtracted. Any further discount items are neither added nor
    // subtracted. Example: items 10 and 5 with discounts 3 and 2 give 15 − 3 = 12. An empty list
    // gives zero.
    val discountLineItem = this.find { it.isDiscount }
    val discountAmount = discountLineItem?.amount?.toBigDecimal() ?: java.math.BigDecimal.ZERO

    val nonDiscountLineItems = this.filter { !it.isDiscount }
    val totalNonDiscount = nonDiscountLineItems.fold(java.math.BigDecimal.ZERO) { acc, lineItemJdo ->
        acc + lineItemJdo.amount.toBigDecimal()
    }

    return totalNonDiscount - discountAmount
}
