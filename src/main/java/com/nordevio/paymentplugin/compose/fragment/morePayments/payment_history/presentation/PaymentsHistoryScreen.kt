/*
 * Builds the payment history screen: a full-size column on the theme's canvas colour, holding a
 * header with a back action above a paged list of history entries. The screen keeps no state of
 * its own. The loading flag, the paged items and both callbacks come from the caller and pass
 * straight down. The back click goes to the header and the rest goes to the list. Two previews
 * feed the screen fixed PagingData, wrapped in a one-shot flow and collected as LazyPagingItems:
 * one with seven payments and one with none.
 */
package com.nordevio.paymentplugin.compose.fragment.morePayments.payment_history.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.paging.PagingData
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonHeader
import com.nordevio.paymentplugin.R
import com.nordevio.paymentplugin.paymentWidget.commonJdo.Transaction

import java.time.LocalDate

import kotlinx.coroutines.flow.flowOf

/**
 * Source value shared by the cash entries in the preview data; it is private, so nothing outside
 * this file can use it.
 */
private const val PAYMENT_CASH = "cash"

/**
 * Stateless entry point that recomposes whenever the caller passes a new isLoading value or the
 * paged items change. The caller must collect its paging flow into LazyPagingItems inside
 * composition, as the previews do with collectAsLazyPagingItems.
 */
@Composable
fun PaymentsHistoryScreen(
    isLoading: Boolean,
    payments: LazyPagingItems<PaymentsHistoryUiModel>,
    onPaymentClicked: (payment: PaymentsHistoryUiModel.Payment) -> Unit,
    onNavigateUp: () -> Unit
) {
    // fillMaxSize comes before background, so the canvas colour covers the whole screen and not
    // just the area its children use. Children are centred horizontally.
    Column(
        modifier = Modifier
            .fillMaxSize()
            // Exposes test tags as resource ids for UI automation
            .semantics { testTagsAsResourceId = true }
            .background(Theme.color.background.canvas),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The title is resolved from resources during composition, so it follows the current
        // locale. Pressing back only calls onNavigateUp; this screen does no navigation itself.
        CommonHeader(title = stringResource(R.string.payment_history), onBackClick = onNavigateUp)
        // Loading display, item rendering and click handling are all left to the list. This call
        // forwards the same three values unchanged.
        PaymentsHistoryList(isLoading, payments, onPaymentClicked)
    }
}

/**
 * Mixes cash, stripe and square sources with COMPLETED, PENDING and FAILED statuses and both
 * refund flags, so one render shows many combinations of entry. isLoading is false, and
 * PagingData.from gives a static page with no loading from a source. Both callbacks do nothing.
 */
@Composable
private fun PaymentHistoryScreenPreview() {
    // flowOf emits once, so the collected items stay fixed at these seven payments for the life of
    // the preview.
    PaymentsHistoryScreen(
        false,
        flowOf(
            PagingData.from<PaymentsHistoryUiModel>(
                listOf(
                    PaymentsHistoryUiModel.Payment(
                        date = LocalDate.parse("2025-05-30"),
                        source = PAYMENT_CASH,
                        amount = "10.00",
                        serviceName = "Service name",
                        time = "12:00 PM",
                        isRefunded = false,
                        status = "COMPLETED",
                        currencySymbol = "$",
                        currencyCode = "USD",
                        transaction = Transaction(),
                        contact = null
                    ),
                    PaymentsHistoryUiModel.Payment(
                        date = LocalDate.parse("2025-05-30"),
                        source = PAYMENT_CASH,
                        amount = "15.00",
                        serviceName = "Service name",
                        time = "13:00 PM",
                        isRefunded = true,
                        status = "COMPLETED",
                        currencySymbol = "$",
                        currencyCode = "USD",
                        transaction = Transaction(),
                        contact = null
                    ),
                    PaymentsHistoryUiModel.Payment(
                        date = LocalDate.parse("2025-05-30"),
                        source = "stripe",
                        amount = "10.00",
                        serviceName = "Service name",
                        time = "14:00 PM",
                        isRefunded = false,
                        status = "PENDING",
                        currencySymbol = "$",
                        currencyCode = "USD",
                        transaction = Transaction(),
                        contact = null
                    ),
                    PaymentsHistoryUiModel.Payment(
                        date = LocalDate.parse("2025-05-30"),
                        source = "stripe",
                        amount = "10.00",
                        serviceName = "Service name",
                        time = "14:00 PM",
                        isRefunded = false,
                        status = "FAILED",
                        currencySymbol = "$",
                        currencyCode = "USD",
                        transaction = Transaction(),
                        contact = null
                    ),
                    PaymentsHistoryUiModel.Payment(
                        date = LocalDate.parse("2025-05-30"),
                        source = "square",
                        amount = "12.00",
                        serviceName = "Service name",
                        time = "09:00 PM",
                        isRefunded = false,
                        status = "PENDING",
                        currencySymbol = "$",
                        currencyCode = "USD",
                        transaction = Transaction(),
                        contact = null
                    ),
                    PaymentsHistoryUiModel.Payment(
                        date = LocalDate.parse("2025-05-30"),
                        source = "square",
                        amount = "12.00",
                        serviceName = "Service name",
                        time = "09:00 PM",
                        isRefunded = true,
                        status = "COMPLETED",
                        currencySymbol = "$",
                        currencyCode = "USD",
                        transaction = Transaction(),
                        contact = null
                    ),
                    PaymentsHistoryUiModel.Payment(
                        date = LocalDate.parse("2025-05-30"),
                        source = "square",
                        amount = "12.00",
                        serviceName = "Service name",
                        time = "09:00 PM",
                        isRefunded = true,
                        status = "PENDING",
                        currencySymbol = "$",
                        currencyCode = "USD",
                        transaction = Transaction(),
                        contact = null
                    )
                )
            )
        ).collectAsLazyPagingItems(),
        onPaymentClicked = {},
        onNavigateUp = {}
    )
}

/**
 * Renders the screen with zero items and isLoading false, which shows how the list behaves when
 * there is no history and no load is running.
 */
@Composable
fun PaymentHistoryScreenWithEmptyHistoryPreview() {
    // The explicit type arguments are needed because an empty list gives Kotlin no element to
    // infer PaymentsHistoryUiModel from.
    PaymentsHistoryScreen(
        false,
        flowOf(PagingData.from<PaymentsHistoryUiModel>(listOf<PaymentsHistoryUiModel>())).collectAsLazyPagingItems(),
        onPaymentClicked = {},
        onNavigateUp = {}
    )
}
