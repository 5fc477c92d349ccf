/*
 * Converts one payment row from the history screen into the object used by the payments overview.
 * If a refund exists, it becomes the shown transaction while the original payment is kept
 * separately.
 */
package com.nordevio.paymentplugin.api

import com.nordevio.paymentplugin.compose.fragment.morePayments.payment_history.presentation.PaymentsHistoryUiModel
import com.nordevio.paymentplugin.paymentWidget.paymentsOverview.domain.jdo.PaymentHistoryJdo
import javax.inject.Inject

class PaymentsHistoryUiMapper @Inject constructor() {
    fun mapToPaymentHistoryJdo(
        paymentUiModel: PaymentsHistoryUiModel.Payment
    ): PaymentHistoryJdo {
        // Both `amount` and `totalAmount` come from the original transaction's amount and default
        // to 0.0 when it is missing. A missing payment date becomes an empty string.
        return PaymentHistoryJdo(
            paymentStatus = paymentUiModel.status,
            amount = paymentUiModel.transaction.amount?.toDouble() ?: 0.0,
            isHeader = false,
            transactionDate = paymentUiModel.transaction.paymentDate ?: "",
            totalAmount = paymentUiModel.transaction.amount?.toDouble() ?: 0.0,
            transaction = paymentUiModel.refundTransaction ?: paymentUiModel.transaction,
            originalTransaction = paymentUiModel.transaction,
            refundDate = paymentUiModel.refundTransaction?.paymentDate,
            contact = paymentUiModel.contact,
            currency = paymentUiModel.currencySymbol
        )
    }
}
