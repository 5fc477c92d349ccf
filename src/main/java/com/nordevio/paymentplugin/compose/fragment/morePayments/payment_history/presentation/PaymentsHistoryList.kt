/*
 * Shows a paged payment history as one scrolling list, with date headers and payment rows
 * interleaved in the order the paging data delivers them. The list and a progress indicator share
 * one full-size Box, so when isLoading is true the indicator is drawn over the list rather than
 * replacing it. Tapping a payment row passes that row's model back through onPaymentClicked, while
 * headers take no clicks.
 */
package com.nordevio.paymentplugin.compose.fragment.morePayments.payment_history.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.compose.itemKey
import androidx.paging.compose.LazyPagingItems

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonCircularProgressBar
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.paymentplugin.compose.components.PaymentHistoryByDateRowItem

/**
 * Callers own isLoading and the paging data; this composable only reads them and keeps no state of
 * its own.
 */
@Composable
fun PaymentsHistoryList(
    isLoading: Boolean,
    payments: LazyPagingItems<PaymentsHistoryUiModel>,
    onPaymentClicked: (PaymentsHistoryUiModel.Payment) -> Unit,
) {

    Box(modifier = Modifier.fillMaxSize()) {

        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .customTestTag("all_payment_list")
        ) {
            // Reading payments[index] rather than peeking lets Paging Compose see which index is
            // shown and load more pages as the user scrolls.
            items(
                count = payments.itemCount,
                key = payments.itemKey()
            ) { index ->
                when (val model = payments[index]) {
                    is PaymentsHistoryUiModel.DateHeader -> {
                        // The gap separates a new date group from the divider above it, so the
                        // first header sits flush at the top.
                        if (index != 0) {
                            Spacer(modifier = Modifier.height(32.dp))
                        }

                        Text(
                            text = model.date,
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(Theme.color.background.canvas)
                                .padding(start = 20.dp, end = 20.dp, bottom = 8.dp, top = 0.dp),
                            style = Theme.typography.text.t15.regular.copy(
                                color = Theme.color.text.primary
                            ),
                        )
                    }

                    is PaymentsHistoryUiModel.Payment -> {
                        // Each payment has 12 dp above and 20 dp below, then a 1 dp divider inset
                        // 20 dp on both sides.
                        Spacer(modifier = Modifier.height(12.dp))
                        PaymentHistoryByDateRowItem(
                            payment = model,
                            onClickEvent = { onPaymentClicked(model) }
                        )
                        Spacer(modifier = Modifier.height(20.dp))
                        Divider(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 20.dp),
                            color = Theme.color.border.tertiary,
                            thickness = 1.dp
                        )
                    }

                    // A null entry is a placeholder for an item not yet loaded, and it draws
                    // nothing.
                    null -> {}
                }
            }
        }

        if (isLoading) {
            CommonCircularProgressBar()
        }
    }
}
