/*
 * Defines the rows of a payment history list, either a date header or a payment row, and the
 * payment row works out its display strings and drawable ids from its stored fields each time they
 * are read.
 */
package com.nordevio.paymentplugin.compose.fragment.morePayments.payment_history.presentation

import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.paymentplugin.R
import com.nordevio.paymentplugin.paymentWidget.commonJdo.Transaction
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.domain.PaymentMode
import java.time.LocalDate

sealed class PaymentsHistoryUiModel {

    data class DateHeader(
        val date: String
    ) : PaymentsHistoryUiModel()

    data class Payment(
        val date: LocalDate?,
        val source: String,
        val amount: String,
        val serviceName: String,
        val time: String,
        val isRefunded: Boolean,
        val status: String,
        val currencySymbol: String,
        val currencyCode: String,
        val transaction: Transaction,
        val refundTransaction: Transaction? = null,
        val contact: Contact?
    ) : PaymentsHistoryUiModel() {

        /**
         * The symbol is put directly before the amount with no space, so "$" and "12.5" give
         * "$12.5".
         */
        val amountWithCurrency: String
            get() = "$currencySymbol$amount"

        val statusIcon: Int
            get() {
                // Compared against the cash payment mode value ignoring case, and used only by the
                // FAILED branch and the fallback branch.
                val isCash = source.equals(PaymentMode.CASH.value, ignoreCase = true)
                // Status must match exactly, case included; any other status, even an empty one,
                // gets a refund icon.
                return when {
                    status == "PENDING" -> R.drawable.ic_pending
                    status == "FAILED" ->
                        if (isCash) R.drawable.ic_failed_cash else R.drawable.ic_failed
                    else ->
                        if (isCash) R.drawable.ic_refund_cash else R.drawable.ic_refund_card
                }
            }

        /**
         * Source must match exactly, case included, and any value not listed gets the Stripe icon.
         */
        val sourceIcon: Int
            get() = when (source) {
                "lawpay" -> R.drawable.ic_payment_lawpay
                "square" -> R.drawable.ic_payment_square
                "paypal_checkout" -> R.drawable.ic_payment_paypal
                "cash" -> R.drawable.ic_cash_single_man_actions_money
                else -> R.drawable.ic_payment_stripe
            }
    }

}
