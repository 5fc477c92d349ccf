/*
 * Renders an appointment's payment list with an empty state, a notice and a disabled button for
 * deleted customers, and a take-payment button that routes taps by active gateway and customer
 * count. AppointmentHistory stacks a header, AppointmentPaymentHistory in the leftover height, and
 * TakePaymentButton, and passes its callbacks into them. Inside AppointmentPaymentHistory, the
 * overlaid footer writes its measured pixel height into a shared state, and the list's last item
 * reads that value to reserve the same room at the end. The gateway flags are read from
 * PaymentPreference when the button is tapped, not when it is composed.
 */
package com.nordevio.paymentplugin.paymentWidget.commonCompose

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonHeader
import com.nordevio.androiddesignsystem.components.composables.CommonTextButton
import com.nordevio.paymentplugin.R
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.presentation.viewmodel.PaymentReceiptViewModel
import com.nordevio.paymentplugin.paymentWidget.paymentsOverview.domain.jdo.PaymentHistoryJdo
import com.nordevio.paymentplugin.utils.PaymentPreference

/**
 * Shows the empty state only when the list is empty and loading has finished, so while loading an
 * empty list takes the list branch and shows no rows. Each pair's first value is the label for
 * header rows and is ignored for payment rows.
 */
@Composable
fun AppointmentPaymentHistory(
    isLoading: Boolean,
    isDeletedCustomer: Boolean,
    itemList: List<Pair<String, PaymentHistoryJdo>>,
    onItemListClicked: (item: PaymentHistoryJdo) -> Unit
) {
    val customState = rememberScrollState()
    // Pixel height of the deleted-customer footer, written by its onSizeChanged and read by the
    // trailing spacer. It starts at 0, so the spacer has no height until the footer has been
    // measured once, and the state change then recomposes the list.
    val footerHeight = remember { mutableStateOf(0) }
    Box(
        Modifier
            .fillMaxSize()
            .background(Theme.color.background.canvas),
        contentAlignment = Alignment.TopStart
    ) {
        if (itemList.isEmpty() && !isLoading) {
            Column(
                Modifier
                    .fillMaxSize()
                    .padding(60.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .wrapContentSize(),
                    text = stringResource(R.string.payment_no_payment_history),
                    style = Theme.typography.header.t20.strong
                )

                // For a deleted customer with no payments, the explanation appears here under the
                // empty title. The bottom footer is not drawn in this case because it needs a
                // non-empty list.
                if (isDeletedCustomer) {
                    Text(
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .wrapContentSize()
                            .padding(top = 8.dp),
                        textAlign = TextAlign.Center,
                        text = stringResource(R.string.payment_for_deleted_customer),
                        style = Theme.typography.header.t12.regular,
                        color = Theme.color.text.secondary
                    )
                }
            }

        } else {
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .scrollable(
                        state = customState,
                        orientation = Orientation.Vertical
                    )
            ) {
                itemsIndexed(itemList) { _, item ->
                    if (item.second.isHeader) {
                        Text(
                            modifier = Modifier.padding(start = 24.dp, top = 24.dp),
                            text = item.first,
                            style = Theme.typography.header.t12.strong.copy(color = Theme.color.text.primary)
                        )
                    } else {
                        // itemCount counts only the transaction items that
                        // PaymentReceiptViewModel.isListedItem accepts, and is 0 when the item
                        // list is null. For example, three items of which two are listed give 2.
                        PaymentItem(
                            itemCount = item.second.transaction.listOfItem?.count { PaymentReceiptViewModel.isListedItem(it) } ?: 0,
                            contact = item.second.contact,
                            transaction = item.second,
                            onClick = {
                                onItemListClicked(item.second)
                            },
                            currency = item.second.currency
                        )
                    }
                }
                // Trailing item after all rows. The footer is overlaid at the bottom of the Box,
                // so this spacer takes the footer's measured height, converted from pixels to dp,
                // and lets the last payment rows scroll up past it instead of staying hidden
                // behind it.
                item {
                    if (isDeletedCustomer) {
                        Spacer(Modifier.height(with(LocalDensity.current) { footerHeight.value.toDp() }))
                    }
                }
            }

            // Drawn after the list inside the same Box, so it sits on top at the bottom edge, and
            // its canvas background hides the rows beneath it.
            if (isDeletedCustomer && itemList.isNotEmpty()) {
                Column(
                    Modifier.fillMaxWidth().align(Alignment.BottomCenter).background(Theme.color.background.canvas)
                        .onSizeChanged { footerHeight.value = it.height },
                    verticalArrangement = Arrangement.Bottom,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .wrapContentSize()
                            .padding(start = 40.dp, end = 40.dp, top = 5.dp, bottom = 26.dp),
                        textAlign = TextAlign.Center,
                        text = stringResource(R.string.payment_for_deleted_customer_not_allowed),
                        style = Theme.typography.header.t12.regular,
                        color = Theme.color.text.secondary
                    )

                    // New payment button, shown in disabled colors and without an action
                    CommonTextButton(
                        modifier = Modifier
                            .padding(start = 24.dp, end = 24.dp, bottom = 24.dp)
                            .fillMaxWidth()
                            .height(48.dp),
                        buttonText = stringResource(R.string.payment_new_payment),
                        textStyle = Theme.typography.text.t14.regular,
                        border = BorderStroke(1.dp, Theme.color.border.tertiary),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = Theme.color.background.neutralDisabled,
                            contentColor = Theme.color.text.onPrimaryDisabled
                        ),
                        onClick = {}
                    )
                }
            }
        }
    }

}


/**
 * Routes a tap by two checks made at click time. If none of the three PaymentPreference activation
 * flags is set, onNoActiveGateway runs whatever the list size. Otherwise, more than one entry in
 * customerList calls onTakePaymentClicked, and zero or one calls onGuestView. For example, with
 * only cash active, two customers go to onTakePaymentClicked and one goes to onGuestView.
 */
@Composable
fun TakePaymentButton(
    modifier: Modifier = Modifier,
    customerList: List<String>,
    onTakePaymentClicked: (() -> Unit),
    onGuestView: (() -> Unit),
    onNoActiveGateway: (() -> Unit)
) {
    CommonTextButton(
        modifier =
        modifier
            .fillMaxWidth()
            .background(Color.Transparent)
            .padding(start = 24.dp, end = 24.dp, bottom = 24.dp),
        buttonText = stringResource(R.string.payment_take_payment),
        textStyle = Theme.typography.text.t14.regular.copy(color = Theme.color.text.onPrimary),
        textPadding = PaddingValues(8.dp),
        onClick = {
            if (PaymentPreference.isStripeActivated || PaymentPreference.isCashActivated || PaymentPreference.isSquareActivated) {
                if (customerList.size > 1) {
                    onTakePaymentClicked()
                } else {
                    onGuestView()
                }
            } else {
                onNoActiveGateway()
            }
        }
    )
}

/**
 * The appointment's payments screen: a header with back, the payment list and the take-payment
 * button, which opens the checkout for one customer, the customer picker for several, or the
 * gateway screen when no gateway is active.
 */
@Composable
fun AppointmentHistory(
    isLoading: Boolean,
    customerList: List<String>,
    itemList: List<Pair<String, PaymentHistoryJdo>>,
    onBackArrowClicked: () -> Unit,
    onKeyBoardClick: () -> Unit,
    onCategoryButtonClick: () -> Unit,
    onChargeClicked: () -> Unit,
    onItemClicked: (PaymentHistoryJdo) -> Unit,
    currency: String,
) {
    Column(modifier = Modifier.fillMaxSize().background(Theme.color.background.canvas)) {
        CommonHeader(title = stringResource(R.string.payment_payments), onBackClick = onBackArrowClicked)
        // weight(1f) gives the list all the height left after the header and the button, which
        // keeps the button at the bottom of the screen.
        Box(modifier = Modifier.weight(1f)) {
            // Passes false for isDeletedCustomer, so the deleted-customer messages, footer and
            // spacer never appear on this screen.
            AppointmentPaymentHistory(isLoading, false, itemList, onItemClicked)
        }
        // Maps the button's routes onto this screen's callbacks: several customers call
        // onCategoryButtonClick, zero or one calls onKeyBoardClick, and no active gateway calls
        // onChargeClicked.
        TakePaymentButton(
            customerList = customerList,
            onTakePaymentClicked = onCategoryButtonClick,
            onGuestView = onKeyBoardClick,
            onNoActiveGateway = onChargeClicked
        )
    }
}
