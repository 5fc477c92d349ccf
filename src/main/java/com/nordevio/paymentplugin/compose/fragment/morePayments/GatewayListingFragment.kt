/*
 * Shows the payments settings screen as a Compose list and turns each tap into an analytics event
 * plus a deep-link navigation. Gateway status comes from the fragment-scoped view model, which is
 * refetched on every resume. On first creation a "stripe" deep-link argument jumps straight to
 * Stripe activation. The customer bookings entry is gated on Square or Stripe being activated,
 * otherwise a single alert dialog is shown. On destroy the dialog is dismissed and the shared
 * PaymentDataBucket is cleared unless the screen was opened from the appointment flow.
 */
package com.nordevio.paymentplugin.compose.fragment.morePayments

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androiddesignsystem.commonDialog.createNativeDialog
import com.nordevio.androiddesignsystem.components.composables.CommonCircularProgressBar
import com.nordevio.androiddesignsystem.models.DialogConfig
import com.nordevio.paymentplugin.R
import com.nordevio.paymentplugin.activation.GatewayListingViewModel
import com.nordevio.paymentplugin.activation.GatewayListingViewModelFactory
import com.nordevio.paymentplugin.compose.fragment.morePayments.customer_booking.presentation.viewmodel.CustomerBookingSharedViewModel
import com.nordevio.paymentplugin.paymentWidget.commonData.PaymentDataBucket
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.domain.PaymentMode
import com.nordevio.paymentplugin.utils.PaymentDeepLink
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonHeader
import com.nordevio.paymentplugin.compose.components.ItemHeader
import com.nordevio.paymentplugin.compose.components.PaymentType

class GatewayListingFragment : Fragment() {

    /**
     * Scoped to this fragment and built by a factory that takes no arguments, so every instance
     * starts from the factory's defaults.
     */
    private val viewModel by viewModels<GatewayListingViewModel> {
        GatewayListingViewModelFactory()
    }

    /**
     * Two arguments are read from navigation: deepLink, checked once in onCreate, and
     * isFromAppointment, which drives the history deep link and the cleanup in onDestroy.
     */
    private val args: GatewayListingFragmentArgs by navArgs()

    /**
     * Kept so that repeated taps reuse the check in showPaymentNotActivatedDialog and so that
     * onDestroy can dismiss it.
     */
    private var paymentNotActivatedDialog: AlertDialog? = null

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including returns from an activation screen, so the connected
        // flags are refreshed after the user changes a gateway.
        viewModel.fetchPaymentProviders()

        // Resets the shared booking view model whenever this list becomes visible again, such as
        // after backing out of the customer booking screen.
        CustomerBookingSharedViewModel.destructInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A null savedInstanceState means this is the first creation, so the Stripe redirect does
        // not fire again after recreation. For example, deepLink "stripe" redirects, while null or
        // "square" stays on this list.
        if (savedInstanceState == null && args.deepLink == "stripe") {
            onStripeClicked()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return ComposeView(requireContext()).apply {
            // Ties the composition to the fragment's view lifecycle, so it is disposed when the
            // view is destroyed on the back stack.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                // Read inside the composition. The bookings click lambda below captures this
                // snapshot, and opens bookings when Square or Stripe is on. With only cash on, for
                // example, it shows the dialog instead.
                val screenState = viewModel.state

                PaymentGatewaysListingScreen(
                    paymentType = screenState.brandName,
                    isSquarePayment = screenState.isSquareActivated,
                    isStripePayment = screenState.isStripeActivated,
                    isCashPayment = screenState.isCashActivated,
                    onBackClick = findNavController()::navigateUp,
                    onSquareClick = ::onSquareClicked,
                    onStripeClick = ::onStripeClicked,
                    onCashClick = ::onCashClicked,
                    onCustomerBookingsClick = {
                        val shouldOpenBooking =
                            screenState.isSquareActivated || screenState.isStripeActivated
                        onBookingPageClicked(shouldOpenBooking = shouldOpenBooking)
                    },
                    onPaymentHistoryClick = ::onPaymentHistoryClicked
                )

                // Emitted after the screen, so the spinner is drawn on top of the list while
                // loading.
                if (screenState.isLoading) {
                    CommonCircularProgressBar()
                }
            }
        }
    }

    // region Redirection
    fun onSquareClicked() {
        // The event is logged before navigating. The Stripe and cash handlers follow the same
        // pattern and differ only in event name and mode.
        viewModel.addAnalyticEvent("sett_pyt_square")
        // Every gateway opens the same activation destination, chosen by the PaymentMode value
        // embedded in the deep link.
        findNavController().navigate(
            deepLink = PaymentDeepLink.getGatewayActivationFragmentDeepLink(
                PaymentMode.SQUARE.value
            ),
            navOptions = DeeplinkAnimation.navOptions
        )
    }

    fun onStripeClicked() {
        viewModel.addAnalyticEvent("sett_pyt_stripe")
        findNavController().navigate(
            deepLink = PaymentDeepLink.getGatewayActivationFragmentDeepLink(
                PaymentMode.STRIPE_CARD.value
            ),
            navOptions = DeeplinkAnimation.navOptions
        )
    }

    fun onCashClicked() {
        viewModel.addAnalyticEvent("sett_pyt_cash")
        findNavController().navigate(
            deepLink = PaymentDeepLink.getGatewayActivationFragmentDeepLink(
                PaymentMode.CASH.value
            ),
            navOptions = DeeplinkAnimation.navOptions
        )
    }

    /**
     * The event is logged whether or not navigation happens, so blocked taps are counted too.
     */
    private fun onBookingPageClicked(shouldOpenBooking: Boolean) {
        viewModel.addAnalyticEvent("sett_pyt_pytpref")
        if (shouldOpenBooking) {
            findNavController().navigate(
                deepLink = PaymentDeepLink.getCustomerBookingFragmentDeepLink(),
                navOptions = DeeplinkAnimation.navOptions
            )
        } else {
            showPaymentNotActivatedDialog()
        }
    }

    private fun showPaymentNotActivatedDialog() {
        // Stops repeated taps from stacking dialogs while one is already visible.
        if (paymentNotActivatedDialog?.isShowing == true) return
        // If the fragment has no context, this yields null and the show call below does nothing.
        paymentNotActivatedDialog = context?.run {
            // Arguments are title, message, positive label and an empty negative label. Both
            // callbacks are no-ops, so the dialog is informational only.
            val dialogConfig = DialogConfig(
                getString(R.string.payment_not_activated),
                getString(R.string.payment_activate_other_payment_description),
                getString(R.string.payment_alert_okay),
                "",
                onPositiveClick = {},
                onNegativeClick = {}
            )
            createNativeDialog(
                dialogConfig = dialogConfig
            )
        }
        // Safe call, because creation may have been skipped when there was no context.
        paymentNotActivatedDialog?.show()
    }

    fun onPaymentHistoryClicked() {
        viewModel.addAnalyticEvent("sett_pyt_pythistory")
        // Forwards isFromAppointment so the history screen knows which flow it was entered from.
        findNavController().navigate(
            deepLink = PaymentDeepLink.getPaymentsHistoryFragmentDeepLink(
                args.isFromAppointment
            ),
            navOptions = DeeplinkAnimation.navOptions
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses any open dialog before the fragment goes away, so it does not outlive its host
        // window, and then drops the reference.
        paymentNotActivatedDialog?.dismiss()
        paymentNotActivatedDialog = null
        // When entered from an appointment, the bucket is left intact for that flow to keep using.
        // Otherwise this screen owns its cleanup.
        if (!args.isFromAppointment) {
            PaymentDataBucket.destructInstance()
        }
    }
}

/**
 * Stateless. All status flags and click handlers are hoisted to the fragment, so the preview can
 * drive it with plain values.
 */
@Composable
private fun PaymentGatewaysListingScreen(
    paymentType: String,
    isSquarePayment: Boolean,
    isStripePayment: Boolean,
    isCashPayment: Boolean,
    onBackClick: () -> Unit,
    onSquareClick: () -> Unit,
    onStripeClick: () -> Unit,
    onCashClick: () -> Unit,
    onCustomerBookingsClick: () -> Unit,
    onPaymentHistoryClick: () -> Unit
) {
    // Scrolls vertically so the rows stay reachable on small screens. testTagsAsResourceId exposes
    // the rows' test tags as resource ids for UI automation.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Theme.color.background.canvas)
            .verticalScroll(rememberScrollState())
            .semantics {
                testTagsAsResourceId = true
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Header
        CommonHeader(
            title = stringResource(id = R.string.payment_payments),
            onBackClick = onBackClick
        )

        Spacer(modifier = Modifier.height(12.dp))

        // The three gateway rows show connected according to the activation flags passed in.
        PaymentType(
            gatewayDisplayString = stringResource(id = R.string.payment_square),
            iconRes = R.drawable.ic_square_payment,
            connected = isSquarePayment,
            onClick = onSquareClick,
            testTag = "square_tab"
        )

        PaymentType(
            gatewayDisplayString = stringResource(id = R.string.payment_stripe),
            iconRes = R.drawable.ic_stripe_payment,
            connected = isStripePayment,
            onClick = onStripeClick,
            testTag = "stripe_tab"
        )
        PaymentType(
            gatewayDisplayString = stringResource(id = R.string.payment_cash),
            iconRes = R.drawable.ic_cash_payment,
            connected = isCashPayment,
            onClick = onCashClick,
            testTag = "cash_tab"
        )

        // Separates the gateway rows from the management actions below.
        ItemHeader(stringResource(id = R.string.payment_manage))

        // Management rows always pass connected = false, because they are actions rather than
        // gateways with a status.
        PaymentType(
            gatewayDisplayString = stringResource(id = R.string.payment_customer_bookings),
            iconRes = R.drawable.ic_customer_booking,
            connected = false,
            onClick = onCustomerBookingsClick,
            testTag = "customer_booking_tab"
        )

        PaymentType(
            gatewayDisplayString = stringResource(id = R.string.payment_all_history),
            iconRes = R.drawable.ic_payment_history,
            connected = false,
            onClick = onPaymentHistoryClick,
            testTag = "payment_history_tab"
        )
    }
}

/**
 * The trailing positional lambdas fill onBackClick through onPaymentHistoryClick in declaration
 * order.
 */
@Preview
@Composable
private fun PaymentGatewaysListingScreenPreview() {
    PaymentGatewaysListingScreen(
        "Demo Company",
        isSquarePayment = false,
        isStripePayment = true,
        isCashPayment = true,
        {},
        {},
        {},
        {},
        {},
        {}
    )
}
