/*
 * Draws the checkout screen from a PaymentsCheckoutState and sends each user action out through a
 * callback, keeping no state of its own. The whole screen is a full-size column. Its upper part
 * holds the customer header, the payment-mode picker and, outside quick payment, the purchased
 * item list, with the take-payment button placed below it. A preview renders a sample
 * quick-payment state.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.views

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonTextButton
import com.nordevio.androiddesignsystem.components.composables.ProfileCircleWithStaticPlaceHolder
import com.nordevio.paymentplugin.R
import com.nordevio.paymentplugin.paymentWidget.toFormattedString
import com.nordevio.paymentplugin.paymentWidget.commonCompose.ProfileIcon
import com.nordevio.paymentplugin.paymentWidget.commonCompose.paymentCheckout.PaymentModes
import com.nordevio.paymentplugin.paymentWidget.commonCompose.paymentCheckout.UserProfileLayout
import com.nordevio.paymentplugin.paymentWidget.commonJdo.LineItemJdo
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.viewmodel.PaymentsCheckoutState
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.domain.PaymentMode

/**
 * Reads everything from state and changes nothing in it, so any visible change must come from the
 * caller passing a new state. Each lambda is handed to a child or to the button unchanged.
 */
@Composable
fun PaymentCheckoutContent(
    state: PaymentsCheckoutState,
    onGatewaySelected: (PaymentMode) -> Unit,
    onDiscountClicked: () -> Unit,
    onAddMoreClicked: () -> Unit,
    onItemClicked: (LineItemJdo) -> Unit,
    onChargeButtonClicked: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
    ) {
        // weight(1f) gives this column all height the button does not use, which keeps the button
        // at the bottom however few or many items are shown.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 20.dp),
        ) {
            // A quick payment shows the localized quick-payment label in place of
            // state.contactName.
            val userName =
                if (state.isQuickPayment) stringResource(R.string.payment_quick_payment_text) else state.contactName
            // The amount is formatted with toFormattedString and shown with state.currencySymbol.
            // The trailing lambda supplies the avatar.
            UserProfileLayout(
                totalAmount = state.totalAmount.toFormattedString(),
                currency = state.currencySymbol,
                name = userName,
            ) {
                // The avatar follows the same rule as the name: a static placeholder circle for
                // quick payment, otherwise a ProfileIcon built from state.customerContact.
                if (state.isQuickPayment) {
                    ProfileCircleWithStaticPlaceHolder()
                } else {
                    ProfileIcon(state.customerContact, false)
                }
            }

            Spacer(modifier = Modifier.height(20.dp))

            Text(
                text = stringResource(R.string.payment_method),
                style = Theme.typography.text.t10.regular.copy(
                    color = Theme.color.text.secondary,
                ),
            )

            Spacer(modifier = Modifier.height(15.dp))

            // Receives the whole state rather than single flags. Picks go to onGatewaySelected,
            // and the charge button below reads only state.selectedPaymentMode.
            PaymentModes(state = state, onGatewaySelected = onGatewaySelected)

            // Purchased items (hidden for quick payment)
            if (!state.isQuickPayment) {
                // This spacer and the header below sit inside the quick-payment check, so no gap
                // is left when the list is hidden.
                Spacer(modifier = Modifier.height(30.dp))

                // The label is uppercased at display time, so the string resource itself may use
                // any case.
                Text(
                    text = stringResource(R.string.payment_items).uppercase(),
                    style = Theme.typography.text.t10.regular.copy(
                        color = Theme.color.text.secondary,
                    ),
                )

                Spacer(modifier = Modifier.height(5.dp))

                // Discount and add-more actions reach the caller only through this list, so a
                // quick payment offers neither of them.
                PurchasedItemList(
                    state = state,
                    onItemClicked = onItemClicked,
                    onDiscountClicked = onDiscountClicked,
                    onAddMoreClicked = onAddMoreClicked,
                )
            }
        }

        // The button is drawn the same way in every state. Its onClick drops the tap while
        // state.selectedPaymentMode is null. With PaymentMode.TAP_TO_PAY selected, the tap calls
        // onChargeButtonClicked.
        CommonTextButton(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 20.dp)
                .fillMaxWidth(),
            buttonText = stringResource(R.string.payment_take_payment),
            contentPadding = PaddingValues(6.dp),
            textStyle = Theme.typography.text.t14.regular.copy(
                color = Theme.color.text.onPrimary,
            ),
            onClick = {
                if (state.selectedPaymentMode != null) {
                    // Reached only with a payment mode chosen, so the caller never gets a charge
                    // request without one.
                    onChargeButtonClicked()
                }
            },
        )
    }
}

/**
 * Shows the quick-payment layout. Five line items are supplied, but isQuickPayment = true hides
 * the list, so the preview shows the placeholder avatar and quick-payment label. It also shows the
 * payment modes, with Square off and cash and Stripe on.
 */
@Preview
@Composable
private fun PaymentCheckoutContentPreview() {
    Column(
        modifier = Modifier.fillMaxSize(),
    ) {
        // TAP_TO_PAY is preselected, so a tap on the button here would reach the empty
        // onChargeButtonClicked.
        PaymentCheckoutContent(
            state = PaymentsCheckoutState(
                isQuickPayment = true,
                cashActivated = true,
                squareActivated = false,
                stripeActivated = true,
                tapToPayEnabled = true,
                userIsAdminOrOwner = true,
                nfcSupported = true,
                osSupported = true,
                selectedPaymentMode = PaymentMode.TAP_TO_PAY,
                lineItems = listOf(
                    LineItemJdo(
                        isService = true,
                        title = "Title",
                        subTitle = "subtitle",
                        amount = "10.0",
                        serviceColor = "#FF0000",
                        discountType = "",
                        productId = null,
                    ),
                    LineItemJdo(
                        isService = true,
                        title = "Title",
                        subTitle = "subtitle",
                        amount = "10.0",
                        serviceColor = "#FF0000",
                        discountType = "",
                        productId = null,
                    ),
                    LineItemJdo(
                        isService = true,
                        title = "Title",
                        subTitle = "subtitle",
                        amount = "10.0",
                        serviceColor = "#FF0000",
                        discountType = "",
                        productId = null,
                    ),
                    LineItemJdo(
                        isService = true,
                        title = "Title",
                        subTitle = "subtitle",
                        amount = "10.0",
                        serviceColor = "#FF0000",
                        discountType = "",
                        productId = null,
                    ),
                    LineItemJdo(
                        isService = true,
                        title = "Title",
                        subTitle = "subtitle",
                        amount = "10.0",
                        serviceColor = "#FF0000",
                        discountType = "",
                        productId = null,
                    ),
                ),
            ),
            onGatewaySelected = {},
            onDiscountClicked = {},
            onAddMoreClicked = {},
            onItemClicked = {},
            onChargeButtonClicked = {},
        )
    }
}
