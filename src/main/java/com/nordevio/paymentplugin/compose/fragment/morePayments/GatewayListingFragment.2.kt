package com.nordevio.paymentplugin.compose.fragment.morePayments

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
import com.nordevio.paymentplugin.R
import com.nordevio.paymentplugin.compose.components.ItemHeader
import com.nordevio.paymentplugin.compose.components.PaymentType

/**
 * The three gateway flags are independent, so more than one gateway row can render as selected at
 * once.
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
    // The content scrolls because five rows plus headers can be taller than a small screen.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Theme.color.background.canvas)
            .verticalScroll(rememberScrollState())
            .semantics {
                // This exposes the test tags of every row below as resource IDs, so UI Automator
                // can find them by the tag strings; renaming a tag changes what a test must look
                // up.
                testTagsAsResourceId = true
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Header
        CommonHeader(
            titleHeader = stringResource(id = R.string.payment_payments),
            leftButtonClick = onBackClick
        )

        Spacer(modifier = Modifier.height(12.dp))

        PaymentType(
            paymentType = stringResource(id = R.string.payment_square),
            paymentIcon = R.drawable.ic_square_payment,
            selectedPayment = isSquarePayment,
            onClick = onSquareClick,
            testTag = "square_tab"
        )

        PaymentType(
            paymentType = stringResource(id = R.string.payment_stripe),
            paymentIcon = R.drawable.ic_stripe_payment,
            selectedPayment = isStripePayment,
            onClick = onStripeClick,
            testTag = "stripe_tab"
        )
        PaymentType(
            paymentType = stringResource(id = R.string.payment_cash),
            paymentIcon = R.drawable.ic_cash_payment,
            selectedPayment = isCashPayment,
            onClick = onCashClick,
            testTag = "cash_tab"
        )

        ItemHeader(stringResource(id = R.string.payment_manage))

        // Booking and history rows only navigate, so they are never shown as selected.
        PaymentType(
            paymentType = stringResource(id = R.string.payment_customer_bookings),
            paymentIcon = R.drawable.ic_customer_booking,
            selectedPayment = false,
            onClick = onCustomerBookingsClick,
            testTag = "customer_booking_tab"
        )

        PaymentType(
            paymentType = stringResource(id = R.string.payment_all_history),
            paymentIcon = R.drawable.ic_payment_history,
            selectedPayment = false,
            onClick = onPaymentHistoryClick,
            testTag = "payment_history_tab"
        )
    }
}

@Preview
@Composable
private fun PaymentGatewaysListingScreenPreview() {
    // Positional arguments follow the parameter order. The six lambdas fill onBackClick through
    // onPaymentHistoryClick in turn, so reordering the parameters silently rewires them here.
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
