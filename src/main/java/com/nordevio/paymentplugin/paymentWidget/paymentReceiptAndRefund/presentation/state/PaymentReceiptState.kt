/*
 * Holds the display data for a payment receipt or refund as an immutable value. Every field except
 * source has an empty or neutral default, and the amount to show is chosen once, at construction,
 * from source.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.presentation.state

import com.nordevio.androidcommons.utils.Helper
import com.nordevio.paymentplugin.paymentWidget.commonJdo.LineItemJdo
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.domain.PaymentMode
import com.nordevio.paymentplugin.paymentWidget.paymentsOverview.domain.jdo.PaymentHistoryJdo

/**
 * Callers must always pass source because it has no default.
 */
data class PaymentReceiptState(
    val customerKey: String = "",
    val customerName: String = "",
    val date: String = "",
    val refundDate: String = "",
    val paymentStatus: String = "",
    val transactionId: String = "",
    val refundTransactionId: String = "",
    val totalAmount: String = "",
    val subTotalAmount: String = "",
    val currencySymbol: String = "",
    val refundedAmount: String = "",
    val discountItem: LineItemJdo? = null,
    val serviceItem: LineItemJdo? = null,
    val lineItemList: List<LineItemJdo> = emptyList(),
    val transaction: PaymentHistoryJdo? = null,
    val paymentMode: PaymentMode = PaymentMode.CASH,
    val isQuickPayment: Boolean = false,
    val source: String
) {
    /**
     * Because this value sits outside the constructor, equals and hashCode ignore it, but copy
     * recomputes it. A source of "checkout" matches without regard to case and shows totalAmount.
     * Any other source, such as "Refund", shows refundedAmount.
     */
    val amountToDisplay: String = if (source.equals("Checkout",ignoreCase = true)){
        Helper().formatCost(totalAmount)
    }else {
        Helper().formatCost(refundedAmount)
    }
}
