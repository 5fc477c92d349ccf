package com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.presentation.viewmodel

import androidx.lifecycle.ViewModel

import com.nordevio.contactmodule.domain.utils.DisplayNameHelper
import com.nordevio.paymentplugin.paymentWidget.commonData.PaymentDataBucket
import com.nordevio.paymentplugin.paymentWidget.commonJdo.LineItemJdo
import com.nordevio.paymentplugin.paymentWidget.commonJdo.OfItem
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.domain.PaymentMode
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.presentation.state.PaymentReceiptState
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.presentation.views.PaymentReceiptFragmentArgs
import com.nordevio.paymentplugin.paymentWidget.paymentsOverview.domain.jdo.PaymentHistoryJdo
import com.nordevio.paymentplugin.paymentWidget.quickPayment.util.PaymentSource
import com.nordevio.paymentplugin.utils.CurrencyUtils
import com.nordevio.paymentplugin.utils.Helper

import java.math.BigDecimal

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class PaymentReceiptViewModel(
    private val paymentDataBucket: PaymentDataBucket,
    private val args: PaymentReceiptFragmentArgs,
) : ViewModel() {
    companion object {
        /**
         * When args.source equals this, amounts are formatted in history-screen style.
         */
        const val SOURCE_HISTORY_SETTINGS ="historySettings"

        /**
         * Whether the receipt lists the item as an item (the service item or a line item), not as
         * a discount or other charge.
         */
        fun isListedItem(item: OfItem): Boolean = isService(item) || isLineItem(item)

        /**
         * Determines if an item is a line item based on its item type.
         *
         * @param item The payment item to check
         * @return true if the item type marks it as a line item
         */
        private fun isLineItem(item: OfItem): Boolean {
            // Case-sensitive substring match on three spellings. A null type is never a line item.
            return item.itemType?.let { itemType ->
                itemType.contains("lineItem") || itemType.contains("line_item") || itemType.contains("LineItem")
            } ?: false
        }

        /**
         * Determines if an item represents a service charge.
         *
         * @param item The payment item to check
         * @return true if the item is marked as a service
         */
        private fun isService(item: OfItem): Boolean {
            // Plain substring match on the description text. The numeric 1 and the string "1" both
            // count, but any spacing after the colon does not.
            return item.itemDescription?.let { description ->
                description.contains("\"isService\":1") || description.contains("\"isService\":\"1\"")
            } ?: false
        }
    }
    private val dateParserFormat = "d MMM yyyy"
    /**
     * Seeded with the source so it is present even before loadTransactionData runs.
     */
    private val _uiState = MutableStateFlow(
        PaymentReceiptState(
            source = args.source
        )
    )
    val uiState: StateFlow<PaymentReceiptState> = _uiState.asStateFlow()

    /**
     * Loads payment transaction data from the payment data bucket.
     *
     * This function processes payment history JDO data to extract:
     * - Line items
     * - Service item information
     * - Other charges
     * - Transaction amounts (original and modified)
     * - Formatted currency values
     */
    fun loadTransactionData() {
        // With no history loaded, nothing runs and the state keeps only its initial source.
        paymentDataBucket.paymentHistoryJdo?.let { transaction ->
            val lineItems = mutableListOf<LineItemJdo>()
            // Sum of service and line item amounts, where a null amount adds 0. For example, 10.50
            // and 4.25 give 14.75, which is then formatted.
            var itemsTotalAmount = 0.0
            // Only the last item matching neither check is kept here, and it is left out of
            // itemsTotalAmount.
            var otherChargesItem: LineItemJdo? = null
            var serviceItem: LineItemJdo? = null

            // Process each line item from the transaction
            transaction.transaction.listOfItem?.forEach { item ->
                when {
                    // Checked before isLineItem, so an item flagged as a service is never listed
                    // as a line item. Only the last service item is kept, but earlier ones still
                    // count towards the total.
                    isService(item) -> {
                        serviceItem = createLineItem(item, isService = true)
                        itemsTotalAmount += item.amount?.toDoubleOrNull() ?: 0.0
                    }
                    isLineItem(item) -> {
                        lineItems.add(createLineItem(item, isService = false))
                        itemsTotalAmount += item.amount?.toDoubleOrNull() ?: 0.0
                    }
                    else -> {
                        // Other charges are not added to the items total
                        otherChargesItem = createLineItem(item, isService = false)
                    }
                }
            }

            // Extract customer information
            val customerName = transaction.contact?.let { contact ->
                DisplayNameHelper.getContactDisplayName(contact).first ?: ""
            } ?: ""

            // Update UI state with processed data
            _uiState.update { currentState ->
                currentState.copy(
                    customerKey = transaction.originalTransaction?.customerKey ?: "",
                    customerName = customerName,
                    date = Helper.parseDate(transaction.originalTransaction?.paymentDate,dateParserFormat),
                    refundDate = Helper.parseDate(transaction.refundDate,dateParserFormat),
                    paymentStatus = transaction.paymentStatus,
                    refundTransactionId = if(transaction.isCompleted || transaction.transaction.referenceTransaction != null) transaction.transaction.transactionId?:"" else "",
                    transactionId = transaction.transaction.referenceTransaction?.toString() ?: transaction.transaction.transactionId?: "",
                    totalAmount = formatAmount(transaction.originalTransaction?.amount),
                    subTotalAmount = formatAmount(itemsTotalAmount.toString()),
                    currencySymbol = paymentDataBucket.paymentHistoryJdo?.currency ?: "$",
                    refundedAmount = formatAmount(transaction.transaction.amount),
                    discountItem = otherChargesItem,
                    serviceItem = serviceItem,
                    lineItemList = lineItems,
                    transaction = transaction,
                    paymentMode = getPaymentMode(transaction),
                    isQuickPayment = args.paymentSource == PaymentSource.QUICK_PAYMENT,
                )
            }
        }
    }

    /**
     * Creates a LineItemJdo object from a payment item.
     *
     * @param item The source payment item
     * @param isService Whether this item represents a service charge
     * @return A formatted LineItemJdo object
     */
    private fun createLineItem(item: OfItem, isService: Boolean): LineItemJdo {
        // Only the service flag, name and formatted amount are filled. The other positional fields
        // stay empty or false.
        return LineItemJdo(
            isService,
            item.itemName ?: "",
            "",
            formatAmount(item.amount),
            "",
            false,
            "",
            null
        )
    }

    /**
     * Formats a raw amount string into a currency string.
     *
     * @param rawAmount The raw amount string to format
     * @return Formatted currency string
     */
    private fun formatAmount(rawAmount: String?): String {
        // A null or unparseable amount is shown as zero rather than failing.
        return with(CurrencyUtils) {
            (rawAmount?.toBigDecimalOrNull() ?: BigDecimal.ZERO).toCurrencyFormattedString(
                currencyCode = args.currencyCode,
                adjustForCurrencyFraction = args.source == SOURCE_HISTORY_SETTINGS
            )
        }
    }

    private fun getPaymentMode(transaction: PaymentHistoryJdo): PaymentMode {
        // Order matters: the first method found wins, and any unmatched method falls back to CASH.
        // Both PayPal names map to the same mode.
        return when {
            transaction.hasPaymentMethod("Cash") -> PaymentMode.CASH
            transaction.hasPaymentMethod("Square") -> PaymentMode.SQUARE
            transaction.hasPaymentMethod("LawPay") -> PaymentMode.LAWPAY
            transaction.hasPaymentMethod("Paypal") -> PaymentMode.PayPal
            transaction.hasPaymentMethod("paypal_checkout") -> PaymentMode.PayPal
            transaction.hasPaymentMethod("Stripe") -> PaymentMode.STRIPE_CARD
            transaction.hasPaymentMethod("TapToPay") -> PaymentMode.TAP_TO_PAY
            else -> PaymentMode.CASH
        }
    }

}
