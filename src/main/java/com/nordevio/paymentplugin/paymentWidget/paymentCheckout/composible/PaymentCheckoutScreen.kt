/*
 * Renders the payment checkout screen from a PaymentsCheckoutState and turns user actions and
 * state flags into calls on the callbacks the host passes in. The composable keeps no state of its
 * own. It reads the state and shows either the terminal status view or the checkout content, then
 * layers a progress spinner, a collect-payment confirmation dialog and an error dialog on top.
 * Item, discount and receipt navigation first write to the shared PaymentDataBucket through
 * onBucketDetailsChanged and then navigate, so the bucket holds the new values before the next
 * screen opens. One-shot work such as opening location selection, launching Square POS and showing
 * toasts runs in LaunchedEffect blocks keyed on the values that trigger it.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentCheckout.composible

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonCircularProgressBar
import com.nordevio.androiddesignsystem.components.composables.CommonHeader
import com.nordevio.androiddesignsystem.components.composables.CustomDialog
import com.nordevio.paymentplugin.R
import com.nordevio.paymentplugin.paymentWidget.toFormattedString
import com.nordevio.paymentplugin.paymentWidget.commonData.PaymentDataBucket
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.usecase.PaymentCheckoutEvents
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.viewmodel.PaymentToastMessage
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.viewmodel.PaymentsCheckoutState
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.views.PaymentCheckoutContent
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.views.TerminalStatusContent
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.domain.PaymentMode
import com.nordevio.paymentplugin.utils.PaymentLog
import java.math.BigDecimal

@Composable
fun PaymentCheckoutScreen(
    state: PaymentsCheckoutState,
    launchSquarePos: (String) -> Unit,
    handleTapToPayCheckout: (PaymentsCheckoutState) -> Unit,
    showStripePaymentSheet: (String) -> Unit,
    proceedToPayment: (PaymentMode, PaymentsCheckoutState) -> Unit,
    openSettingsScreen: (PaymentsCheckoutState) -> Unit,
    navigateBack: () -> Unit,
    navigateToReceiptView: () -> Unit,
    navigateToAddItemFragment: () -> Unit,
    navigateToAddDiscountFragment: () -> Unit,
    navigateToTapToPayLocationSelectionScreen: () -> Unit,
    showToast: (PaymentToastMessage) -> Unit,
    resetTransaction: () -> Unit,
    cancelTapToPayPayment: () -> Unit,
    updatePaymentGateway: (PaymentMode) -> Unit,
    trackAnalyticsEvent: (String) -> Unit,
    updatePaymentCheckoutEvents: (PaymentCheckoutEvents) -> Unit,
    startChat: (String) -> Unit,
    onBucketDetailsChanged: (block: PaymentDataBucket.() -> Unit) -> Unit,
) {
    val context = LocalContext.current
    val selectedPaymentMode = state.selectedPaymentMode
    val currencySymbol = state.currencySymbol
    val toastMessage = state.toastMessage
    // A single progress flag is split by payment mode: with tap to pay, the terminal status view
    // replaces the checkout content, and with any other mode a spinner is drawn over the column.
    val isTapToPaySelected = selectedPaymentMode == PaymentMode.TAP_TO_PAY
    val showProgressBar = state.showProgressBar
    val showTapToPayProgressBar = showProgressBar && isTapToPaySelected
    val showCommonProgressBar = showProgressBar && !isTapToPaySelected
    // Remembered per mode. The else branch covers TAP_TO_PAY, a null mode and any other mode. A
    // null mode never reaches the dialog, because the dialog below requires a non-null mode.
    val paymentModeTextRes = remember(selectedPaymentMode) {
        when (selectedPaymentMode) {
            PaymentMode.CASH -> R.string.payment_will_be_taken_in_cash
            PaymentMode.SQUARE -> R.string.payment_will_be_taken_in_square
            PaymentMode.STRIPE_CARD -> R.string.payment_will_be_taken_by_credit_card
            else -> R.string.payment_will_be_taken_with_tap_to_pay
        }
    }
    if (state.showSelectTapToPayLocationFlow) {
        // Keyed on Unit, so this runs once while the flag stays true. It runs again only if the
        // flag turns false and then true, which makes the block leave and re-enter composition.
        LaunchedEffect(Unit) {
            navigateToTapToPayLocationSelectionScreen()
        }
    }

    if (state.squarePaymentIntentReferenceId != null) {
        // Keyed on the reference id, so Square POS is launched once for each distinct id, not on
        // every recomposition.
        LaunchedEffect(state.squarePaymentIntentReferenceId) {
            launchSquarePos(state.squarePaymentIntentReferenceId)
        }
    }
    Column(
        modifier = Modifier.background(color = Theme.color.background.canvas),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The title switches to the Stripe string only while the tap-to-pay terminal view is
        // shown.
        CommonHeader(
            title = if (showTapToPayProgressBar)
                stringResource(R.string.payment_stripe)
            else stringResource(R.string.payment_payment_details),
            onBackClick = navigateBack,
        )

        if (showTapToPayProgressBar) {
            TerminalStatusContent(state.tapToPayTerminalStatus, {
                PaymentLog.debugLog("PaymentCheckoutScreen", "Back clicked")
                cancelTapToPayPayment()
            })
        } else {
            PaymentCheckoutContent(
                state = state,
                onGatewaySelected = { mode ->
                    PaymentLog.debugLog(
                        "PaymentCheckoutScreen",
                        "Selected mode: $mode",
                    )
                    updatePaymentGateway(mode)
                },
                onDiscountClicked = {
                    if (state.totalAmount.compareTo(BigDecimal.ZERO) > 0) {
                        // Stores the amount before the discount in the bucket. For example, a
                        // total of 90 with a discount of 10 becomes 100 after formatting. isEdit
                        // reads the bucket's own discountItem, so the discount screen opens in
                        // edit mode only when a discount already exists.
                        onBucketDetailsChanged {
                            totalAmount =
                                state.totalAmount.add(state.discount)
                                    .toFormattedString()
                            isEdit = discountItem != null
                        }
                        navigateToAddDiscountFragment()
                    } else {
                        showToast(PaymentToastMessage(R.string.payment_toast_amount_should_be_above_0))
                    }
                },
                onAddMoreClicked = {
                    onBucketDetailsChanged {
                        // Adding an item always starts a new entry. Tapping an existing item below
                        // stores that item and sets edit mode instead.
                        isEdit = false
                    }
                    navigateToAddItemFragment()
                },
                onItemClicked = { clickedItem ->
                    onBucketDetailsChanged {
                        selectedItemJdo = clickedItem
                        isEdit = true
                    }
                    navigateToAddItemFragment()
                },
                onChargeButtonClicked = {
                    trackAnalyticsEvent("aptwdgt_pyt_pay")
                    if (state.selectedPaymentMode == PaymentMode.TAP_TO_PAY) {
                        // Tap to pay skips the confirmation dialog. A quick payment with a chosen
                        // mode pays at once. In every other case, including a quick payment with
                        // no mode, the charge button only requests the confirmation dialog.
                        handleTapToPayCheckout(state)
                    } else if (state.isQuickPayment && state.selectedPaymentMode != null) {
                        proceedToPayment(state.selectedPaymentMode, state)
                    } else {
                        updatePaymentCheckoutEvents(
                            PaymentCheckoutEvents.OnDialogStateChanged(true),
                        )
                    }
                },
            )
        }
    }

    // Progress bar for payment modes other than tap to pay
    if (showCommonProgressBar) {
        // Drawn after the column, so it sits over the checkout content, not in place of it.
        CommonCircularProgressBar()
    }
    // The mode captured here is non-null, so the confirm action can pass it straight to
    // proceedToPayment. Cancel sends a Stripe cancellation event only for STRIPE_CARD, and
    // dismissal sends the event that closes the dialog.
    if (state.showDialog && selectedPaymentMode != null) {
        CustomDialog(
            headerText = stringResource(
                R.string.payment_alert_collect,
                currencySymbol,
                state.totalAmount.toFormattedString(),
            ),
            contentText = stringResource(paymentModeTextRes),
            confirmButtonText = stringResource(R.string.payment_yes_collect_now),
            cancelButtonText = stringResource(R.string.payment_common_cancel),
            onConfirmClicked = {
                proceedToPayment(selectedPaymentMode, state)
            },
            onCancelClicked = {
                trackAnalyticsEvent("aptwdgt_pytcnfrmfpopup_cancel")
                if (selectedPaymentMode == PaymentMode.STRIPE_CARD) {
                    updatePaymentCheckoutEvents(
                        PaymentCheckoutEvents.OnStripePaymentCanceled(
                            true,
                        ),
                    )
                }
            },
            onDismissRequest = {
                updatePaymentCheckoutEvents(PaymentCheckoutEvents.OnDialogStateChanged(false))
            },
        )
    }
    // Confirm opens the settings screen and the neutral button starts a chat with a fixed prompt
    // message. The neutral button text is null, so it is passed as null, when helpButtonTextRes is
    // null.
    if (state.errorDialogDetails.show) {
        CustomDialog(
            headerText = stringResource(state.errorDialogDetails.errorTitleRes),
            contentText = state.errorDialogDetails.getErrorMessage(context),
            showCancelButton = state.errorDialogDetails.showCancelButton,
            confirmButtonText = stringResource(state.errorDialogDetails.confirmButtonTextRes),
            cancelButtonText = stringResource(state.errorDialogDetails.cancelButtonTextRes),
            neutralButtonText = state.errorDialogDetails.helpButtonTextRes?.let { stringResource(it) },
            onConfirmClicked = {
                openSettingsScreen(state)
            },
            onNeutralButtonClicked = {
                val message =
                    context.getString(R.string.payment_square_scope_missing_prompt_intercom_message)
                startChat(message)
            },
            onCancelClicked = {
                if (state.errorDialogDetails.errorTitleRes == R.string.payment_alert_order_scope_title) {
                    // The cancel analytics event is sent only for the order-scope error.
                    // Cancelling other errors sends nothing.
                    trackAnalyticsEvent("aptwdgt_squarereintprompt_cancel")
                }
            },
            onDismissRequest = {
                updatePaymentCheckoutEvents(PaymentCheckoutEvents.OnErrorDialogStateChanged(false))
            },
        )
    }

    // This block runs directly in the composable body rather than in an effect, so it runs again
    // on each recomposition while transactionCompleted is still true.
    if (state.transactionCompleted) {
        // The payment record goes into the bucket before navigation, so it is already there when
        // the receipt view opens.
        onBucketDetailsChanged { paymentHistoryJdo = state.paymentJdo }
        updatePaymentCheckoutEvents(PaymentCheckoutEvents.OnTransactionReset)
        navigateToReceiptView()
    }

    // Both checks are needed: the presence flag alone does not open the sheet when the secret is
    // null or blank. Like the block above, this call is made during composition.
    if (state.stripeClientSecretPresent && !state.stripeClientSecret.isNullOrBlank()) {
        showStripePaymentSheet(state.stripeClientSecret)
    }
    if (toastMessage != null) {
        // Keyed on the message, so each new toast message is shown once, and resetTransaction is
        // called right after it.
        LaunchedEffect(toastMessage) {
            showToast(toastMessage)
            resetTransaction()
        }
    }
}
