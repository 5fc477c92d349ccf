/*
 * Renders a payment receipt screen in Jetpack Compose from the fragment-scoped
 * PaymentReceiptViewModel's uiState, and asks the view model to reload transaction data on every
 * resume. Navigation arguments steer the screen. The source decides whether a one-time success
 * snackbar appears and which text it uses. The appointment flag picks the analytics event names.
 * The payment source and currency code are forwarded to the refund deep link. The header's share
 * action and the refund button both leave through deep links. A payment whose status is
 * "COMPLETED" gets a refund button, while any other status gets a refund receipt section built
 * from the same state. Copy actions on the ID rows all go through one private clipboard method.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.presentation.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androidcommons.compose.components.CustomSnackBar
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.ProfileCircleWithStaticPlaceHolder
import com.nordevio.paymentplugin.R
import com.nordevio.paymentplugin.paymentWidget.commonCompose.ProfileIcon
import com.nordevio.paymentplugin.paymentWidget.commonCompose.paymentRefundAndReceipt.ButtonLayout
import com.nordevio.paymentplugin.paymentWidget.commonCompose.paymentRefundAndReceipt.Header
import com.nordevio.paymentplugin.paymentWidget.commonCompose.paymentRefundAndReceipt.ProfileLayout
import com.nordevio.paymentplugin.paymentWidget.commonCompose.paymentRefundAndReceipt.PurchaseDetails
import com.nordevio.paymentplugin.paymentWidget.commonCompose.paymentRefundAndReceipt.ReceiptDetails
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.domain.PaymentMode
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.presentation.viewmodel.PaymentReceiptViewModel
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.presentation.viewmodelprovider.PaymentReceiptViewModelFactory
import com.nordevio.paymentplugin.utils.PaymentDeepLink

class PaymentReceiptFragment : Fragment() {

    /**
     * Generated navigation arguments, read lazily on first access. The code reads source,
     * isFromAppointment, paymentSource and currencyCode from them.
     */
    private val args: PaymentReceiptFragmentArgs by navArgs()

    /**
     * Helper from the shared commons library; in this fragment it is used only to copy text to the
     * clipboard with a toast.
     */
    private val helper: Helper by lazy { Helper() }
    /**
     * Plugin-local Helper that has the same simple name as the commons one, so it is written fully
     * qualified. It supplies specialString for item titles and formatCostString for every amount
     * shown.
     */
    private val paymentHelper: com.nordevio.paymentplugin.utils.Helper by lazy { com.nordevio.paymentplugin.utils.Helper() }

    /**
     * The view model is scoped to this fragment and built by a factory that takes no arguments, so
     * its state outlives configuration changes but not the fragment.
     */
    private val viewModel: PaymentReceiptViewModel by viewModels {
        PaymentReceiptViewModelFactory()
    }

    /**
     * Reloading here, not in onCreateView, refreshes the receipt every time the fragment comes
     * back to the foreground. This includes returning from a screen pushed on top of it, such as
     * the refund flow.
     */
    override fun onResume() {
        super.onResume()
        viewModel.loadTransactionData()
    }

    /**
     * testTagsAsResourceId, used on the root Box, is an experimental Compose UI API and needs this
     * opt-in.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = requireContext()
        return ComposeView(context).apply {
            setContent {

                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

                // Collects the StateFlow as Compose state. Because state.value is read all through
                // this lambda, any new UI state recomposes the whole receipt.
                val state = viewModel.uiState.collectAsState()
                val lineItemList = state.value.lineItemList
                val totalAmount = state.value.totalAmount
                val paymentStatus = state.value.paymentStatus
                val paymentMode = state.value.paymentMode
                val currencySymbol = state.value.currencySymbol
                val source = args.source

                // For quick payments the localized quick-payment label stands in for the customer
                // name. That label then appears in the profile header.
                val payerName = if (state.value.isQuickPayment) stringResource(R.string.payment_quick_payment_text) else state.value.customerName

                val transactionId = state.value.transactionId

                // Shortens the ID for display. A 14-character ID becomes its first 11 characters
                // plus "...", and an 8-character ID becomes its first 4 plus "...". An ID of 4
                // characters or fewer, including an empty one, yields null, which hides the
                // transaction ID row. The copy action still uses the full ID.
                val shortTransactionId = when{
                    transactionId.length > 11 -> transactionId.substring(0, 11) + "..."
                    transactionId.length > 4 -> transactionId.substring(0, 4) + "..."
                    else -> null
                }

                val refundTransactionId = state.value.refundTransactionId

                // Same shortening rule for the refund ID. A null result hides the refund section's
                // transaction ID row.
                val shortRefundTransactionId = when{
                    refundTransactionId.length > 11 -> refundTransactionId.substring(0, 11) + "..."
                    refundTransactionId.length > 4 -> refundTransactionId.substring(0, 4) + "..."
                    else -> null
                }

                // Only a source equal to "Checkout" (case ignored) gets the payment success text;
                // every other source gets the refund text.
                val successToast =
                    if(source.equals("Checkout", ignoreCase = true)) {
                        getString(R.string.payment_toast_successfull_payment)
                    } else {
                        getString(R.string.payment_toast_successfull_refund)
                    }

                // The host state lives only as long as this composition. The shown flag below is
                // saved, so it survives rotation and state restoration.
                val snackBarState = remember { SnackbarHostState() }

                val isSnackBarShown = rememberSaveable { mutableStateOf(false) }

                // Show the success snackbar only once, after a checkout or refund
                val shouldShowSnackBar = remember(source, isSnackBarShown){
                    (source.equals("Checkout", ignoreCase = true) || source.equals("Refund", ignoreCase = true)) && !isSnackBarShown.value
                }

                // The Box lets the snackbar overlay the scrolling content at the bottom.
                // testTagsAsResourceId exposes the composables' test tags as resource IDs to UI
                // automation tools.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(color = Theme.color.background.canvas)
                        .semantics { testTagsAsResourceId = true },
                    contentAlignment = Alignment.TopStart
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(start = 20.dp)
                            .background(color = Theme.color.background.canvas),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {

                        val receiptTitle = stringResource(id = R.string.payment_receipt)
                        val refundTitle = stringResource(id = R.string.payment_refund)
                        // Pops this receipt off the navigation back stack when the header's close
                        // control is tapped.
                        val onNavigateUp: () -> Unit = {
                            findNavController().navigateUp()
                        }
                        // Logs a share event whose name depends on whether the flow started from
                        // an appointment. It then opens the share deep link with the full
                        // transaction ID and the customer key passed as companyId.
                        val onShare:() -> Unit = {
                            if(args.isFromAppointment) {
                                AnalyticsHelper.trackEvent(AnalyticsEvent(component = "Payment Receipt", event = "aptwdgt_pytrcpt_share"))

                            } else {
                                AnalyticsHelper.trackEvent(AnalyticsEvent(component = "Payment Receipt", event = "pythistory_pytrcpt_share"))
                            }
                            val action = PaymentDeepLink.getShareReceiptAndSupportFragmentDeepLink(
                                type = "share",
                                transactionId = transactionId, companyId = state.value.customerKey
                            )
                            findNavController().navigate(
                                action,
                                DeeplinkAnimation.navOptions
                            )
                        }

                        // The share button is only offered when there is a non-blank transaction
                        // ID to build the share link from.
                        val hasTransactionId: Boolean = transactionId.isNotBlank()

                        // The header's refund button is hidden and its create action is a no-op;
                        // refunds are started from the button further down.
                        Header(
                            headerText = receiptTitle,
                            buttonText = refundTitle,
                            onCloseClick = onNavigateUp,
                            onCreateClick = {},
                            onShareButtonClicked = onShare,
                            showRefund = false,
                            isLoading = false,
                            isEnabled = false,
                            showShare = hasTransactionId
                        )

                        // This status comes from the transaction object and falls back to "" when
                        // there is none. It is separate from state.paymentStatus, which drives the
                        // refund-button choice below.
                        val transactionStatus = state.value.transaction?.paymentStatus ?: ""
                        val isCash = paymentMode == PaymentMode.CASH
                        ProfileLayout(
                            contactName = payerName,
                            paymentStatus = transactionStatus,
                            isCash = isCash
                        ){
                            // Quick payments have no contact, so a static placeholder avatar
                            // replaces the contact's profile icon.
                            if(state.value.isQuickPayment) {
                                ProfileCircleWithStaticPlaceHolder()
                            } else {
                                ProfileIcon(contact = state.value.transaction?.contact, false)
                            }

                        }
                        Spacer(modifier = Modifier.height(24.dp))

                        // The list has a fixed receipt-and-service item, then one item per line
                        // item, then a totals item that also holds the refund button or the refund
                        // receipt.
                        LazyColumn(modifier = Modifier.fillMaxWidth()) {

                            item {
                                Text(
                                    text = stringResource(R.string.payment_receipt),
                                    style = Theme.typography.text.t15.strong.copy(color = Theme.color.text.primary)
                                )

                                Spacer(modifier = Modifier.height(8.dp))

                                // The payer row is skipped for quick payments, where payerName is
                                // only the generic quick-payment label already shown in the
                                // profile.
                                if(!state.value.isQuickPayment){
                                    ReceiptDetails(
                                        title = stringResource(R.string.payment_payer_name),
                                        description = payerName,
                                        showCopy = false,
                                        testTag = "payer_name"
                                    )

                                    Spacer(modifier = Modifier.height(8.dp))
                                }

                                // The row is omitted when the ID is too short to abbreviate. The
                                // copy action passes the full transaction ID, not the shortened
                                // text.
                                shortTransactionId?.let {
                                    ReceiptDetails(
                                        title = stringResource(R.string.payment_transaction_id),
                                        description = it,
                                        showCopy = true,
                                        testTag = "copy_transaction_id",
                                        onCopy = { copyTransactionIdToClipBoard(transactionId) }
                                    )
                                }

                                // This spacer stays even when the ID row above is omitted.
                                Spacer(modifier = Modifier.height(8.dp))

                                // The description is the payment mode's value text; the mode
                                // itself is also handed to ReceiptDetails.
                                ReceiptDetails(
                                    title = stringResource(R.string.payment_mode),
                                    description = paymentMode.value,
                                    showCopy = false,
                                    mode = paymentMode,
                                    testTag = "payment_mode"
                                )

                                Spacer(modifier = Modifier.height(8.dp))

                                ReceiptDetails(
                                    title = stringResource(R.string.payment_date),
                                    description = state.value.date,
                                    showCopy = false,
                                    testTag = "payment_date"
                                )

                                Spacer(modifier = Modifier.height(24.dp))

                                Text(
                                    text = stringResource(R.string.payment_purchases),
                                    style = Theme.typography.text.t15.strong.copy(color = Theme.color.text.primary)
                                )

                                Spacer(modifier = Modifier.height(8.dp))

                                // The service item row only appears for non-quick payments. A
                                // missing service item gives an empty title.
                                if (!state.value.isQuickPayment) {
                                    val serviceTitle =
                                        paymentHelper.specialString(
                                            sentence = state.value.serviceItem?.title ?: ""
                                        )
                                    // Every amount on the screen is built this way: the currency
                                    // symbol as a plain prefix, then the helper's formatted cost
                                    // string.
                                    val serviceItemCost =
                                        currencySymbol + paymentHelper.formatCostString(costStr = state.value.serviceItem?.amount)
                                    PurchaseDetails(
                                        items = serviceTitle,
                                        amount = serviceItemCost
                                    )
                                }
                                Spacer(modifier = Modifier.height(8.dp))
                            }

                            // Lazy list keys must be unique within the list. Joining the hash and
                            // the index as text keeps every key unique, even for equal line items.
                            items(
                                count = lineItemList.size,
                                key = { "${lineItemList[it].hashCode()}_$it" }
                            ){
                                // The index comes from items(count), so it is always within
                                // lineItemList's bounds for this composition.
                                val lineItem = lineItemList[it]

                                PurchaseDetails(
                                    items = paymentHelper.specialString(sentence = lineItem.title),
                                    amount = currencySymbol + paymentHelper.formatCostString(costStr = lineItem.amount)
                                )
                                Spacer(modifier = Modifier.height(8.dp))
                            }

                            // The subtotal, discount and total rows are always shown, whatever the
                            // payment type.
                            item {
                                PurchaseDetails(
                                        items = stringResource(R.string.payment_subtotal),
                                        amount = currencySymbol + paymentHelper.formatCostString(
                                        state.value.subTotalAmount),
                                        testTag = "subtotal"
                                    )

                                Spacer(modifier = Modifier.height(8.dp))

                                // The minus sign is added as literal text in front of the symbol,
                                // and the row is shown even when discountItem is null.
                                PurchaseDetails(
                                        items = stringResource(R.string.payment_discount),
                                        amount = "-" + currencySymbol + paymentHelper.formatCostString(
                                            state.value.discountItem?.amount),
                                         testTag = "discount"
                                    )

                                Spacer(modifier = Modifier.height(8.dp))

                                PurchaseDetails(
                                        items = stringResource(R.string.payment_total),
                                        amount = currencySymbol + paymentHelper.formatCostString(
                                            totalAmount),
                                        testTag = "total"
                                )

                                Spacer(modifier = Modifier.height(24.dp))

                                // Exact, case-sensitive match. Any other status, including an
                                // empty one, shows the refund receipt section instead of the
                                // refund button.
                                if (paymentStatus == "COMPLETED" ) {
                                    // The refund deep link carries the appointment flag, payment
                                    // source and currency code from this screen's own arguments.
                                    ButtonLayout(
                                        buttonText = stringResource(R.string.payment_issue_refund),
                                        onClick = {
                                            findNavController().navigate(
                                                PaymentDeepLink.getPaymentRefundFragmentDeepLink(
                                                    isFromAppointment = args.isFromAppointment,
                                                    paymentSource = args.paymentSource,
                                                    currencyCode = args.currencyCode
                                                ),
                                                DeeplinkAnimation.navOptions
                                            )
                                        },
                                        isSecondary = false,
                                        isPrimary = false,
                                        testTag = "refund_payment_tag"
                                    )
                                } else {
                                    // The refund receipt repeats the receipt layout but uses the
                                    // refund ID, refund date and refunded amount.
                                    Text(
                                        text = stringResource(R.string.payment_refund_receipt),
                                        style = Theme.typography.text.t15.strong.copy(color = Theme.color.text.primary)
                                    )

                                    Spacer(modifier = Modifier.height(8.dp))

                                    if (!state.value.isQuickPayment) {
                                        ReceiptDetails(
                                            title = stringResource(R.string.payment_payer_name),
                                            description = payerName,
                                            showCopy = false,
                                            testTag = "payer_name"
                                        )
                                        Spacer(modifier = Modifier.height(8.dp))
                                    }

                                    // Hidden when the refund ID is 4 characters or fewer. Copying
                                    // passes the full refund ID.
                                    shortRefundTransactionId?.let {
                                        ReceiptDetails(
                                            title = stringResource(R.string.payment_transaction_id),
                                            description = it,
                                            showCopy = true,
                                            testTag = "copy_transaction_id",
                                            onCopy = { copyTransactionIdToClipBoard(refundTransactionId) }
                                        )
                                    }
                                    Spacer(modifier = Modifier.height(8.dp))

                                    ReceiptDetails(
                                        title = stringResource(R.string.payment_mode),
                                        description = paymentMode.value,
                                        showCopy = false,
                                        mode = paymentMode,
                                        testTag = "payment_mode"
                                    )

                                    Spacer(modifier = Modifier.height(8.dp))

                                    ReceiptDetails(
                                        title = stringResource(R.string.payment_refund_date),
                                        description = state.value.refundDate,
                                        showCopy = false,
                                        testTag = "refund_payment_date_tag"
                                    )
                                    Spacer(modifier = Modifier.height(8.dp))

                                    // The refunded total is drawn as a ReceiptDetails row rather
                                    // than a PurchaseDetails row.
                                    ReceiptDetails(
                                        title = stringResource(R.string.payment_total),
                                        description = currencySymbol + paymentHelper.formatCostString(
                                            state.value.refundedAmount),
                                        showCopy = false,
                                        testTag = "total"
                                    )

                                    Spacer(modifier = Modifier.height(24.dp))

                                }

                            }

                        }
                    }

                    // The snackbar composable is always present but only visible while
                    // snackBarState is showing a snackbar. Its message joins the success text, a
                    // space, the currency symbol and amountToDisplay.
                    CustomSnackBar.CustomComposeSnackBar(
                        modifier = Modifier.align(Alignment.BottomCenter),
                        snackBarHostState = snackBarState,
                        snackBarMessage = successToast + " " + currencySymbol + state.value.amountToDisplay,
                        actionText = "",
                        icon = com.nordevio.androidcommons.R.drawable.checkmark,
                        showIcon = true,
                        showAction = false
                    )

                    // Keyed on the remembered flag, so it runs once per composition. The saved
                    // flag is set before showSnackbar suspends for the short duration.
                    // shouldShowSnackBar is remembered against the state object, not its value, so
                    // setting the flag does not restart this effect. After rotation the restored
                    // flag is true, shouldShowSnackBar is false, and nothing is shown again.
                    LaunchedEffect(key1 = shouldShowSnackBar){
                        if(shouldShowSnackBar){
                            isSnackBarShown.value = true
                            snackBarState.showSnackbar(
                                message = "",
                                actionLabel = "Hide",
                                duration = SnackbarDuration.Short
                            )
                        }
                    }

                }
            }
        }
    }

    /**
     * Shared by the payment and refund ID rows. It looks up the localized "copied" toast text and
     * lets the commons helper write the clipboard and show the toast. requireContext throws if the
     * fragment is detached; this method is only reached from click handlers on the visible view.
     */
    private fun copyTransactionIdToClipBoard(transactionId: String) {
        val context = requireContext()
        val copyToastMessage =
            getString(com.nordevio.androidcommons.R.string.android_commons_toast_transaction_id_copied_to_clipboard)
        helper.copyToClipboard(copyText = transactionId, context = context, toastContent = copyToastMessage)
    }
}
