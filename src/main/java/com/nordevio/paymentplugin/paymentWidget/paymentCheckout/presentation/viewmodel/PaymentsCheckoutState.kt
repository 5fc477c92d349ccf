/*
 * Holds the immutable UI state of the payment checkout screen, plus a helper that works out a net
 * total from line items. The payment activation flags and the device and role flags have no
 * defaults, so every caller must supply them. The default selected mode and the list of offered
 * modes are derived from those flags when an instance is built. Because paymentModes and
 * contactName are declared in the class body, copy() recomputes them, but equals, hashCode and
 * toString ignore them.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.viewmodel

import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.utils.DisplayNameHelper
import com.nordevio.paymentplugin.paymentWidget.commonJdo.LineItemJdo
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.usecase.DialogError
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.domain.PaymentMode
import com.nordevio.paymentplugin.paymentWidget.paymentsOverview.domain.jdo.PaymentHistoryJdo
import com.nordevio.paymentplugin.taptopay.TapToPayTerminalStatus
import java.math.BigDecimal

/**
 * The default for selectedPaymentMode applies only when no value is passed, and copy() passes the
 * current selection, so the selection survives later copies.
 */
data class PaymentsCheckoutState(
    val totalAmount: BigDecimal = BigDecimal.ZERO,
    val discount: BigDecimal = BigDecimal.ZERO,
    val currencySymbol: String = "$",
    val customerContact: Contact? = null,
    val productKey: String = "",
    val lineItems: List<LineItemJdo> = emptyList(),
    val squareWebhookConfirmationEnabled: Boolean = false,
    val squareBeginTransactionTime: String = "",
    val squarePaymentIntentReferenceId: String? = null,
    val cashActivated: Boolean,
    val squareActivated: Boolean,
    val stripeActivated: Boolean,
    val tapToPayEnabled: Boolean,
    val stripeClientSecretPresent : Boolean = false,
    val stripeClientSecret: String? = null,
    val stripPaymentProviderTransactionId: String? = null,
    val showProgressBar: Boolean = false,
    val showDialog: Boolean = false,
    val errorDialogState: Boolean = false,
    val errorDialogDetails: DialogError = DialogError(),
    val paymentJdo: PaymentHistoryJdo? = null,
    val toastMessage: PaymentToastMessage? = null,
    val transactionCompleted: Boolean = false,
    val tapToPayTerminalStatus: TapToPayTerminalStatus = TapToPayTerminalStatus.Idle,
    val userIsAdminOrOwner: Boolean,
    val nfcSupported: Boolean,
    val osSupported: Boolean,
    val showSelectTapToPayLocationFlow: Boolean = false,
    val isQuickPayment: Boolean = false,

    // Default mode: Square first, then Tap to Pay when the device supports it and the user may use it,
    // then cash, then Stripe card
    val selectedPaymentMode: PaymentMode? = when {
        squareActivated -> PaymentMode.SQUARE
        /**
         * For example, tapToPayEnabled true with nfcSupported false skips this branch and falls
         * through to cash or Stripe.
         */
        tapToPayEnabled && nfcSupported && osSupported && (userIsAdminOrOwner || stripeActivated) -> PaymentMode.TAP_TO_PAY
        cashActivated -> PaymentMode.CASH
        stripeActivated -> PaymentMode.STRIPE_CARD
        else -> null
    }
){
    val paymentModes: List<PaymentMode> = buildList {
        // Since this is a when, Square and Tap to Pay are never both listed, and Tap to Pay is
        // listed without the NFC, OS or role checks used for the default.
        when {
            squareActivated -> add(PaymentMode.SQUARE)
            tapToPayEnabled -> add(PaymentMode.TAP_TO_PAY)
        }

        // With Square, Tap to Pay and cash all activated, the list is [SQUARE, CASH].
        if (cashActivated) add(PaymentMode.CASH)
        if (stripeActivated) add(PaymentMode.STRIPE_CARD)
    }

    // Uses the first element of the pair from DisplayNameHelper, or an empty string when there is
    // no contact.
    val contactName : String = customerContact?.let { DisplayNameHelper.getContactDisplayName(it).first } ?: ""
}

/**
 * Sums the amounts of all non-discount line items and subtracts the amount of the first discount line item.
 */
fun List<LineItemJdo>.calculateTotalAmountMinusDiscount(): java.math.BigDecimal {

    val discountLineItem = this.find { it.isDiscount }
    // With no discount item, nothing is subtracted.
    val discountAmount = discountLineItem?.amount?.toBigDecimal() ?: java.math.BigDecimal.ZERO

    val nonDiscountLineItems = this.filter { !it.isDiscount }
    val totalNonDiscount = nonDiscountLineItems.fold(java.math.BigDecimal.ZERO) { acc, lineItemJdo ->
        acc + lineItemJdo.amount.toBigDecimal()
    }

    // For example, items of 10 and 5 with a discount of 3 give 12, and a discount larger than the
    // items gives a negative result.
    return totalNonDiscount - discountAmount
}
