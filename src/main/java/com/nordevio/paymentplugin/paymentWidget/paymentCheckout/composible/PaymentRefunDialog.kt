/*
 * Builds the refund confirmation dialog by choosing its title, body text and confirm label from
 * the payment mode and the quick-payment flag, then passes them with the caller's three callbacks
 * to CustomDialog. Only a quick payment in cash gets the "mark as refunded" wording for title and
 * button; every other combination asks the user to refund.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentCheckout.composible

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import com.nordevio.androiddesignsystem.components.composables.CustomDialog
import com.nordevio.paymentplugin.R
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.domain.PaymentMode
import com.nordevio.paymentplugin.utils.Helper

@Composable
fun PaymentRefundDialog(
    refundAmount: String,
    paymentMode: PaymentMode,
    currencySymbol: String,
    isQuickPayment: Boolean,
    payerName: String,
    onDismiss: () -> Unit,
    onRefund: () -> Unit,
    onCancel: () -> Unit
) {
    // Cached across recompositions, keyed on refundAmount and currencySymbol.
    val amountString = remember(refundAmount, currencySymbol) {
        // The symbol is prepended with no separator, and the result is passed as the format
        // argument of both title strings.
        currencySymbol + Helper().formatCostString(refundAmount)
    }
    // Only the non-quick messages take payerName as a format argument, so payerName has no effect
    // on the message for quick payments.
    val message = when (paymentMode) {
        PaymentMode.CASH -> {
            if (isQuickPayment) {
                stringResource(R.string.payment_amount_refund_in_cash_quick_payment)
            } else {
                stringResource(R.string.payment_amount_will_be_refunded_in_cash, payerName)
            }
        }

        // SQUARE and the fallback branch share the same quick-payment card message; they differ
        // only in the non-quick wording.
        PaymentMode.SQUARE -> {
            if (isQuickPayment) {
                stringResource(R.string.payment_amount_refund_in_card_quick_payment)
            } else {
                stringResource(R.string.payment_amount_will_be_refunded_in_square, payerName)
            }
        }

        else -> {
            // Any mode other than CASH and SQUARE lands here and gets the card wording.
            if (isQuickPayment) {
                stringResource(R.string.payment_amount_refund_in_card_quick_payment)
            } else {
                stringResource(R.string.payment_amount_will_be_refunded_in_card, payerName)
            }
        }
    }

    // The title and the confirm label test the same condition, so changing one without the other
    // would mix "mark as refunded" and "refund" wording in one dialog.
    val title = if (isQuickPayment && paymentMode == PaymentMode.CASH) {
        stringResource(R.string.payment_ask_mark_as_refunded, amountString)
    } else {
        stringResource(R.string.payment_ask_refund, amountString)
    }

    val positiveButtonText = if (isQuickPayment && paymentMode == PaymentMode.CASH) {
        stringResource(R.string.payment_mark_as_refunded)
    } else {
        stringResource(R.string.payment_yes_refund)
    }

    // onRefund is bound to the confirm button, onCancel to the cancel button and onDismiss to the
    // dialog's dismiss request.
    CustomDialog(
        headerText = title,
        contentText = message,
        confirmButtonText = positiveButtonText,
        cancelButtonText = stringResource(R.string.payment_common_cancel),
        onConfirmClicked = onRefund,
        onCancelClicked = onCancel,
        onDismissRequest = onDismiss
    )
}
