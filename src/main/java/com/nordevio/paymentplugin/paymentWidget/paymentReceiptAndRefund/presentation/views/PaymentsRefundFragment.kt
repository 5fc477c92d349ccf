/*
 * Shows a Compose screen inside a Fragment for issuing a refund against the payment held in the
 * shared PaymentDataBucket. onCreate sets the view model's currency symbol, onCreateView builds
 * the screen from view-model values, and onResume asks the view model to load the stored
 * transaction on every resume. The typed refund amount flows into the view model as events. The
 * header's refund action checks that amount against the amount paid and the activated gateways
 * before opening a confirmation dialog, whose confirm action calls paymentRefund. Once the view
 * model reports the refund as done, the refunded transaction replaces the one in the bucket, any
 * earlier receipt screen is popped from the back stack and the receipt deep link is opened.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.presentation.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androidcommons.compose.components.ComposeProgressBar
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.ProfileCircleWithStaticPlaceHolder
import com.nordevio.paymentplugin.R
import com.nordevio.paymentplugin.enums.PaymentsSentry
import com.nordevio.paymentplugin.paymentWidget.commonCompose.ProfileIcon
import com.nordevio.paymentplugin.paymentWidget.commonCompose.paymentRefundAndReceipt.Header
import com.nordevio.paymentplugin.paymentWidget.commonCompose.paymentRefundAndReceipt.ProfileLayout
import com.nordevio.paymentplugin.paymentWidget.commonCompose.paymentRefundAndReceipt.PurchaseDetails
import com.nordevio.paymentplugin.paymentWidget.commonCompose.paymentRefundAndReceipt.ReceiptDetails
import com.nordevio.paymentplugin.paymentWidget.commonCompose.paymentRefundAndReceipt.RefundDetailLayout
import com.nordevio.paymentplugin.paymentWidget.commonData.PaymentDataBucket
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.composible.PaymentRefundDialog
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.domain.PaymentMode
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.presentation.usecase.PaymentsRefundEvents
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.presentation.viewmodel.PaymentsRefundViewModel
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.presentation.viewmodelprovider.PaymentsRefundViewModelFactory
import com.nordevio.paymentplugin.paymentWidget.quickPayment.util.PaymentSource
import com.nordevio.paymentplugin.utils.PaymentDeepLink
import com.nordevio.paymentplugin.utils.PaymentLog
import com.nordevio.paymentplugin.utils.PaymentPreference
import io.sentry.SentryLevel
import java.util.Locale

/**
 * Depends on navigation args and on PaymentDataBucket holding a transaction. When
 * paymentHistoryJdo is null, nothing is loaded into the view model and the currency falls back to
 * "$".
 */
class PaymentsRefundFragment : Fragment() {

    // shared payment data holder
    private val paymentDataBucket: PaymentDataBucket by lazy {
        // The bucket is read for currency, payment status, contact and the refund call. At the end
        // of a successful refund, its paymentHistoryJdo is overwritten with the refunded
        // transaction.
        PaymentDataBucket.getInstance()
    }

    //instance of copyHelper
    private val copyHelper = Helper()

    /**
     * This Helper comes from the plugin's utils package and formats cost strings for the total,
     * the balance and the invalid-amount check. It is fully qualified because the imported Helper,
     * used for clipboard and connectivity, has the same simple name.
     */
    private val paymentHelper = com.nordevio.paymentplugin.utils.Helper()

    /**
     * isFromAppointment selects the analytics event names and paymentSource drives the
     * quick-payment display. Both are forwarded, together with currencyCode, to the receipt deep
     * link after a refund.
     */
    private val args: PaymentsRefundFragmentArgs by navArgs()

    //Sentry
    private val payments = PaymentsSentry.Payment.baseValue

    // view-model instance
    private val viewModel: PaymentsRefundViewModel by viewModels {
        // The factory takes no arguments. The view model is scoped to this fragment, so it
        // outlives configuration changes while the fragment exists.
        PaymentsRefundViewModelFactory()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The currency symbol falls back to "$" when there is no stored transaction or it has no
        // currency. The confirmation dialog later displays this symbol.
        super.onCreate(savedInstanceState)
        //validating currencySymbol
        viewModel.currencySymbol = paymentDataBucket.paymentHistoryJdo?.currency ?: "$"
    }

    override fun onResume() {
        // This runs on every resume, not only the first, so coming back to the screen reloads the
        // transaction from the bucket. With no stored transaction the view model is not called at
        // all.
        super.onResume()
        // 2. Load initial data
        paymentDataBucket.paymentHistoryJdo?.let { viewModel.loadTransactionData(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // 1. Setup UI using Compose
        return ComposeView(requireContext()).apply {
            // The validation flags, toast, dialog and navigation checks below all sit inside the
            // content lambda, so they are evaluated again on each recomposition, not just once.
            setContent {

                // These values are read once at the top of each composition pass, so every lambda
                // and child built during that pass sees the same snapshot of the view model.
                val customerName = viewModel.customerName.value
                val totalAmount = viewModel.totalAmount.value
                val date = viewModel.date.value
                val paymentMode = viewModel.mode.value
                val transactionId = viewModel.transactionId.value
                val refundAmountField = viewModel.refundAmount.value
                // The quick-payment flag changes three things: the profile label, the profile
                // icon, and the isQuickPayment flag passed to the confirmation dialog.
                val isFromQuickPayment = args.paymentSource == PaymentSource.QUICK_PAYMENT

                val profileName = if (isFromQuickPayment) {
                    stringResource(id = R.string.payment_quick_payment)
                } else customerName

                // The remembered FocusRequester is handed to RefundDetailLayout. With a constant
                // key, the LaunchedEffect runs once when the content enters composition, so the
                // refund field gets focus on open and not again on later passes.
                val focusRequester = remember { FocusRequester() }
                LaunchedEffect(key1 = true) {
                    focusRequester.requestFocus()
                }

                Box(
                    // This Box fills the entire screen, managed by the Fragment
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Theme.color.background.canvas),
                    contentAlignment = Alignment.TopStart
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(start = 20.dp)
                            .background(Theme.color.background.canvas),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {

                        // The refund button becomes enabled only when the field has text, because
                        // Header receives !enableAction. For example, "" leaves it disabled and
                        // "5" enables it.
                        val header = stringResource(id = R.string.payment_issue_refund)
                        val subHeader = stringResource(id = R.string.payment_refund)

                        //disable refund action while the amount is empty
                        val enableAction = refundAmountField.text.isEmpty()

                        //onBackApi headerAction
                        val onBackIconClicked: () -> Unit = {
                            findNavController().navigateUp()
                        }

                        //refundApi headerAction
                        val onRefundIconClicked = {
                            if (args.isFromAppointment) {
                                // The analytics event name depends on whether the screen was
                                // opened from an appointment or from payment history.
                                viewModel.triggerAnalyticsEvent("aptwdgt_pytissue_rfnd")
                            } else {
                                viewModel.triggerAnalyticsEvent("pythistory_pytissue_rfnd")
                            }
                            try {
                                if (refundAmountField.text.isNotEmpty()) {
                                    //check if the value is 0
                                    if (refundAmountField.text.toDouble() > 0.0) {
                                        //check if it exceeds the paymentAmount
                                        if (refundAmountField.text.toDouble() <= viewModel.totalAmountPaid.value.toDouble()) {
                                            //check if the payment mode is Active or not
                                            if (isModeActivated(paymentMode)) {
                                                // This only opens the confirmation dialog. The
                                                // refund itself starts from the dialog's onRefund
                                                // callback further down.
                                                viewModel.onEvent(
                                                    PaymentsRefundEvents.OnDialogStateChanged(
                                                        true
                                                    )
                                                )
                                            } else {
                                                // The gateway-not-activated message is formatted
                                                // with the payment mode inserted into it.
                                                Toast.makeText(
                                                    requireContext(), java.lang.String.format(
                                                        getString(R.string.payment_gateway_is_not_activated),
                                                        paymentMode
                                                    ), Toast.LENGTH_SHORT
                                                ).show()
                                            }
                                        } else {
                                            Toast.makeText(
                                                requireContext(),
                                                getString(R.string.payment_amount_should_be_lessthan_total),
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        }
                                    } else {
                                        Toast.makeText(
                                            requireContext(),
                                            getString(R.string.payment_amount_should_be_greater_than_0),
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                }
                            } catch (e: Exception) {
                                // Any exception from parsing the amounts is reported to Sentry as
                                // RefundFailed, and the user then sees the invalid-amount toast.
                                SentryHelper.captureMessage(
                                    PaymentsSentry.RefundFailed.baseValue,
                                    payments,
                                    exception = e
                                )
                                e.printStackTrace()
                                Toast.makeText(
                                    requireContext(),
                                    getString(R.string.payment_toast_invalid_amount),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                        val onDetailsClicked = {}

                        Header(
                            headerText = header,
                            buttonText = subHeader,
                            showRefund = true,
                            isEnabled = !enableAction,
                            onCloseClick = onBackIconClicked,
                            onCreateClick = onRefundIconClicked,
                            onShareButtonClicked = onDetailsClicked,
                            isLoading = false,
                        )

                        // Payment status falls back to an empty string when there is no stored
                        // transaction. isCash tells the layout whether the mode is cash.
                        ProfileLayout(
                            contactName = profileName,
                            paymentStatus = paymentDataBucket.paymentHistoryJdo?.paymentStatus
                                ?: "", isCash = paymentMode == PaymentMode.CASH
                        ) {
                            when {
                                // Quick payments show a static placeholder circle instead of the
                                // contact's profile icon.
                                isFromQuickPayment -> ProfileCircleWithStaticPlaceHolder()
                                else -> {
                                    ProfileIcon(
                                        paymentDataBucket.paymentHistoryJdo?.contact,
                                        false
                                    )
                                }
                            }
                        }

                        Spacer(modifier = Modifier.height(24.dp))

                        val sectionOne = stringResource(id = R.string.payment_receipt)

                        Text(
                            text = sectionOne,
                            style = Theme.typography.text.t15.strong.copy(color = Theme.color.text.secondary)
                        )

                        Spacer(modifier = Modifier.height(8.dp))

                        val payerName = stringResource(id = R.string.payment_payer_name)

                        val onPayerNameClicked = {}

                        // The payer row always shows customerName, even for quick payments, where
                        // the profile above shows the quick-payment label instead.
                        ReceiptDetails(
                            title = payerName,
                            description = customerName,
                            showCopy = false,
                            onCopy = onPayerNameClicked
                        )

                        Spacer(modifier = Modifier.height(8.dp))

                        val transactionID = stringResource(id = R.string.payment_transaction_id)
                        // shorten the transaction id for display
                        val shortenedTransactionId = if (transactionId.isNotEmpty()) {
                            if (transactionId.length > 11) {
                                transactionId.substring(0, 11)
                            } else transactionId.take(5)
                        } else transactionId
                        // The copy action uses the full transaction id, not the shortened display
                        // text.
                        val cleanedOrderIDForCopy = transactionId
                        val isClippable = true

                        val onTransactionIdClicked = {
                            copyHelper.copyToClipboard(
                                copyText = cleanedOrderIDForCopy, context = requireContext()
                            )
                        }

                        ReceiptDetails(
                            title = transactionID,
                            description = "$shortenedTransactionId...",
                            showCopy = isClippable,
                            onCopy = onTransactionIdClicked
                        )
                        Spacer(modifier = Modifier.height(8.dp))

                        // Only the first character of the label is title-cased, using the English
                        // locale. For example, "mode" becomes "Mode".
                        val paymentMode1 =
                            (stringResource(id = R.string.payment_mode)).replaceFirstChar {
                                if (it.isLowerCase()) it.titlecase(
                                    Locale.ENGLISH
                                ) else it.toString()
                            }

                        val onPaymentModeClicked = {}

                        // The row gets both the mode's text value for display and the mode itself.
                        ReceiptDetails(
                            title = paymentMode1,
                            description = paymentMode.value,
                            showCopy = false,
                            mode = paymentMode,
                            onCopy = onPaymentModeClicked
                        )

                        Spacer(modifier = Modifier.height(8.dp))

                        val paymentDate = stringResource(id = R.string.payment_date)

                        val onPaymentDateClicked = {}

                        ReceiptDetails(
                            title = paymentDate,
                            description = date,
                            showCopy = false,
                            onCopy = onPaymentDateClicked
                        )

                        Spacer(modifier = Modifier.height(24.dp))

                        Text(
                            text = stringResource(id = R.string.payment_refund),
                            style = Theme.typography.text.t15.strong.copy(color = Theme.color.text.secondary)
                        )

                        Spacer(modifier = Modifier.height(8.dp))

                        // The total is the view model's totalAmountPaid formatted by
                        // formatCostString and prefixed with the stored currency. The same value
                        // is the upper bound in both the refund validation and the invalid-amount
                        // flag.
                        PurchaseDetails(
                            items = (stringResource(id = R.string.payment_total)),
                            amount = "${paymentDataBucket.paymentHistoryJdo?.currency}${
                                paymentHelper.formatCostString(
                                    viewModel.totalAmountPaid.value
                                )
                            }",
                        )

                        Spacer(modifier = Modifier.height(5.dp))

                        val refund = stringResource(id = R.string.payment_refund)

                        // The raw text is forwarded to the view model, which owns the refund
                        // field's state. Any exception it throws is reported to Sentry as
                        // InvalidAmount and shown as the invalid-amount toast.
                        val onRefundAmountChange: (String) -> Unit = {
                            try {
                                viewModel.onEvent(PaymentsRefundEvents.OnRefundValueChanged(it))
                            } catch (e: Exception) {
                                SentryHelper.captureMessage(
                                    PaymentsSentry.InvalidAmount.baseValue,
                                    payments,
                                    exception = e
                                )
                                e.printStackTrace()
                                Toast.makeText(
                                    requireContext(),
                                    getString(R.string.payment_toast_invalid_amount),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }

                        // Focus gains and losses of the refund field are passed on to the view
                        // model as events.
                        val onRefundFocusChanged: (FocusState) -> Unit = { focusState ->
                            viewModel.onEvent(PaymentsRefundEvents.OnRefundFocusChanged(focusState.isFocused))
                        }

                        // The currency falls back to "$" here in the same way as in onCreate. The
                        // keyboard type only shapes the soft keyboard, so typed text can still
                        // fail to parse.
                        RefundDetailLayout(
                            itemText = refund,
                            amount = refundAmountField.text,
                            onValueChanged = onRefundAmountChange,
                            onFocusChange = onRefundFocusChanged,
                            options = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number),
                            currency = paymentDataBucket.paymentHistoryJdo?.currency
                                ?: "$",
                            isInvalidAmount = try {
                                if (refundAmountField.text.isNotEmpty()) {
                                    paymentHelper.formatCostString(refundAmountField.text)
                                        .orEmpty().toDouble() > paymentHelper.formatCostString(viewModel.totalAmountPaid.value).orEmpty().toDouble()
                                } else false
                            } catch (e: Exception) {
                                SentryHelper.captureMessage(
                                    PaymentsSentry.InvalidAmount.baseValue,
                                    payments,
                                    exception = e
                                )
                                e.printStackTrace()
                                true
                            },
                            focusRequester = focusRequester,
                        )

                        Spacer(modifier = Modifier.height(5.dp))
                        val balance = stringResource(id = R.string.payment_balance)

                        // The balance shows the view model's totalAmount, a separate value from
                        // the totalAmountPaid used above for the total and the validation.
                        PurchaseDetails(
                            items = balance,
                            amount = "${paymentDataBucket.paymentHistoryJdo?.currency}${
                                paymentHelper.formatCostString(
                                    totalAmount
                                )
                            }",
                        )
                    }

                    // Right after showing the toast, the flag is reset through an event, so the
                    // next recomposition does not show the same toast again.
                    if (viewModel.isShowToast.value) {
                        Toast.makeText(
                            requireContext(), viewModel.errorMessage.value, Toast.LENGTH_SHORT
                        ).show()
                        viewModel.onEvent(PaymentsRefundEvents.OnShowToastStateChange(false))
                    }

                    // The progress overlay is drawn after the Column inside the same Box, so it
                    // sits on top of the form.
                    if (viewModel.isProgressBar.value) {
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center,
                        ) { ComposeProgressBar.CircularProgressBar() }
                    }

                    // The dialog is visible while dialogState is true. Dismissing it sets the
                    // state back to false through an event, and the cancel action only records
                    // analytics.
                    if (viewModel.dialogState.value) {
                        PaymentRefundDialog(refundAmount = refundAmountField.text,
                            paymentMode = paymentMode,
                            currencySymbol = viewModel.currencySymbol,
                            isQuickPayment = isFromQuickPayment,
                            payerName = customerName,
                            onDismiss = {
                                viewModel.onEvent(
                                    PaymentsRefundEvents.OnDialogStateChanged(
                                        visibility = false
                                    )
                                )
                            },
                            onRefund = {
                                //analytics
                                viewModel.triggerAnalyticsEvent("aptwdgt_pytcnfrmpopup_rfndyes")
                                try {
                                    // When no connection is available, the refund call is skipped
                                    // and only an error log is written, so refunded never becomes
                                    // true on this path.
                                    if (Helper().isInternetAvailable(requireContext())) {
                                        viewModel.paymentRefund(paymentDataBucket)
                                    } else {
                                        PaymentLog.errorLog(
                                            "Internet_Connectivity",
                                            "onResume_AppointmentPaymentHistory_fetchPaymentHistory"
                                        )
                                    }
                                } catch (e: Exception) {
                                    // Exceptions from the connectivity check or the refund call
                                    // are logged and reported to Sentry at ERROR level. No toast
                                    // is shown for them here.
                                    PaymentLog.errorLog(
                                        "onResume_AppointmentPaymentHistory",
                                        e.message.toString()
                                    )

                                    SentryHelper.captureMessage(
                                        PaymentsSentry.RefundFailed.baseValue,
                                        payments,
                                        exception = e,
                                        sentryLevel = SentryLevel.ERROR,
                                    )
                                }
                            },
                            onCancel = {
                                //analytics
                                viewModel.triggerAnalyticsEvent("aptwdgt_pytcnfrmfpopup_rfndcncl")
                            })
                    }

                    // The order matters here: store the refunded transaction in the bucket first,
                    // then pop any receipt already on the back stack, then navigate. This way the
                    // receipt screen opened by the deep link reads the updated transaction and
                    // does not sit above an older receipt.
                    if (viewModel.refunded.value) {
                        //store the refunded transaction in paymentDataBucket
                        paymentDataBucket.paymentHistoryJdo = viewModel.transaction.value

                        //clear the old receipt and navigate to the paymentReceiptFragment
                        clearFragmentsFromBackStack()

                        // The deep link carries "Refund" as its source, together with the
                        // appointment flag, payment source and currency code from this screen's
                        // args, and uses the shared deep-link animation options.
                        findNavController().navigate(
                            PaymentDeepLink.getPaymentReceiptFragmentDeepLink(
                                source = "Refund",
                                isFromAppointment = args.isFromAppointment,
                                paymentSource = args.paymentSource,
                                args.currencyCode
                            ), DeeplinkAnimation.navOptions
                        )
                    }
                }
            }
        }
    }


    /**
     * Returns true only when the mode matches a gateway whose preference flag is set. TAP_TO_PAY
     * shares the Stripe flag with STRIPE_CARD, so, for example, TAP_TO_PAY passes exactly when
     * isStripeActivated is true. Any other mode returns false.
     */
    private fun isModeActivated(mode: PaymentMode): Boolean = when {
        mode === PaymentMode.LAWPAY && PaymentPreference.isLawPayActivated || mode === PaymentMode.PayPal && PaymentPreference.isPayPalActivated || mode === PaymentMode.CASH && PaymentPreference.isCashActivated || mode === PaymentMode.SQUARE && PaymentPreference.isSquareActivated || mode === PaymentMode.STRIPE_CARD && PaymentPreference.isStripeActivated || mode === PaymentMode.TAP_TO_PAY && PaymentPreference.isStripeActivated -> true
        else -> false
    }

    /**
     * Checks if the fragment with a given destination ID is in the back stack.
     */
    private fun NavController.isFragmentInBackStack(destinationId: Int): Boolean {
        // getBackStackEntry throws when the destination is not on the back stack. Every exception
        // is treated as absent, so the method never throws.
        return try {
            getBackStackEntry(destinationId)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Clears specific fragments from the navigation back stack if they exist.
     */
    private fun checkAndPopFragmentFromBackStack(
        navController: NavController, destinationIds: List<Int>
    ) {
        // Each id is checked first, so a destination that is not on the stack is skipped instead
        // of being popped. popBackStack with inclusive true removes that destination and every
        // entry above it.
        for (destinationId in destinationIds) {
            if (navController.isFragmentInBackStack(destinationId)) {
                navController.popBackStack(destinationId, true)
            }
        }
    }

    /**
     * Specific implementation that clears the paymentReceiptFragment from backStack
     */
    private fun clearFragmentsFromBackStack() {
        // Only the receipt destination is listed, so an earlier receipt is cleared before a new
        // one is opened after refunding.
        val destinationIds = listOf(R.id.paymentReceiptFragment)
        checkAndPopFragmentFromBackStack(findNavController(), destinationIds)
    }
}
