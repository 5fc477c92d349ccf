/*
 * Creates a cash payment through the checkout repository and turns the returned transaction into a
 * payment-history entry. The currency symbol for that entry comes from the injected country list,
 * matched against the transaction.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentCheckout.domain.repository

import com.nordevio.androidcommons.common_list.country.CountryDtoList
import com.nordevio.paymentplugin.paymentWidget.commonJdo.Transaction
import com.nordevio.paymentplugin.paymentWidget.commonJdo.getCurrencySymbolForTransaction
import com.nordevio.paymentplugin.paymentWidget.commonJdo.toPaymentHistoryJdo
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.domain.repository.model.PaymentType
import com.nordevio.paymentplugin.paymentWidget.paymentsOverview.domain.jdo.PaymentHistoryJdo

class CashPaymentUseCase(
    private val paymentCheckoutRepository: PaymentCheckoutRepository,
    private val countryDtoList: CountryDtoList,
) {
  suspend fun invoke(paymentType: PaymentType): PaymentHistoryJdo? {
    val response = paymentCheckoutRepository.createCashPayment(paymentType)
    // A null response or a response without a transaction yields null, and no history entry is
    // built.
    val transaction: Transaction = response?.transaction ?: return null

    // The contact is passed only for an EventPayment; any other payment type passes null here.
    return transaction.toPaymentHistoryJdo(
      (paymentType as? PaymentType.EventPayment)?.contact,
      countryDtoList.getCurrencySymbolForTransaction(transaction)
    )
  }
}
