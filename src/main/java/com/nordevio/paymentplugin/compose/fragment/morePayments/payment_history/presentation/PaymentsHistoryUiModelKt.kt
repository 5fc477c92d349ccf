/*
 * Maps a payment history domain model to a payment row, copying most fields directly and taking
 * the amount and currency code from its total amount.
 */
@file:JvmName("PaymentsHistoryUiModelKt")

package com.nordevio.paymentplugin.compose.fragment.morePayments.payment_history.presentation

import com.nordevio.paymentplugin.compose.fragment.morePayments.payment_history.domain.model.PaymentHistoryDomainModel

/**
 * The amount string is the payment amount's toString output, so its format follows that type.
 */
fun PaymentHistoryDomainModel.toPaymentUiModel(): PaymentsHistoryUiModel.Payment =
    PaymentsHistoryUiModel.Payment(
        date = date,
        source = source,
        amount = totalAmount.paymentAmount.toString(),
        serviceName = serviceName,
        time = time,
        isRefunded = isRefunded,
        status = status,
        currencySymbol = currencySymbol,
        currencyCode = totalAmount.currency,
        transaction = transaction,
        refundTransaction = refundTransaction,
        contact = contact
    )
