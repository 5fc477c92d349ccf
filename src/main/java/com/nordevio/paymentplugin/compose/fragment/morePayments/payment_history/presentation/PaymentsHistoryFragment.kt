/*
 * Hosts a Compose screen inside a fragment that lists paged payment history from the view model
 * and opens a receipt when a payment is tapped. The composition collects the view model's paging
 * flow and works out a loading flag from the refresh and append states. It passes both to the
 * screen, along with click and up-navigation callbacks. Each resume asks the view model to refresh
 * the history. Opening a receipt logs an analytics event, skips pending or failed payments, stores
 * the mapped payment in a shared data bucket and then navigates by deep link.
 */
package com.nordevio.paymentplugin.compose.fragment.morePayments.payment_history.presentation

import androidx.fragment.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems

import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.paymentplugin.api.PaymentsHistoryUiMapper
import com.nordevio.paymentplugin.paymentWidget.commonData.PaymentDataBucket
import com.nordevio.paymentplugin.paymentWidget.quickPayment.util.PaymentSource
import com.nordevio.paymentplugin.utils.PaymentDeepLink

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

@AndroidEntryPoint(Fragment::class)
internal class PaymentsHistoryFragment : Hilt_PaymentsHistoryFragment() {

    @Inject
    lateinit var paymentsHistoryUiMapper: PaymentsHistoryUiMapper

    private val viewModel: PaymentsHistoryViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val composeView = ComposeView(requireContext())

        // The composition is tied to the view tree's lifecycle, which for a fragment is its view
        // lifecycle, so it is disposed when the fragment's view is destroyed.
        composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )

        composeView.setContent {
            val paymentItems = viewModel.pagingDataFlow.collectAsLazyPagingItems()
            // The flag is true while either the first page or an appended page is loading; a
            // prepend load does not count.
            val isLoading =
                paymentItems.loadState.refresh is LoadState.Loading || paymentItems.loadState.append is LoadState.Loading

            PaymentsHistoryScreen(
                isLoading = isLoading,
                payments = paymentItems,
                onPaymentClicked = ::openReceipt,
                onNavigateUp = findNavController()::navigateUp
            )
        }

        return composeView
    }

    override fun onResume() {
        super.onResume()
        viewModel.refreshPaymentsHistory()
    }

    private fun openReceipt(item: PaymentsHistoryUiModel.Payment) {
        AnalyticsHelper.trackEvent(
            AnalyticsEvent(
                component = "Transaction History",
                event = "pythistory_pytrcpt_open"
            )
        )

        // The analytics event has already been sent at this point, so taps on pending or failed
        // payments are still tracked even though no receipt opens.
        val disabledPaymentStatuses = setOf("PENDING", "FAILED")
        if (item.status in disabledPaymentStatuses) return

        // This is set before the navigate call below, so the singleton already holds this payment
        // when the destination opens.
        PaymentDataBucket.getInstance().paymentHistoryJdo =
            paymentsHistoryUiMapper.mapToPaymentHistoryJdo(item)

        // A payment with no contact is passed as a quick payment and any other payment as an
        // appointment payment.
        val deepLink = PaymentDeepLink.getPaymentReceiptFragmentDeepLink(
            "historySettings",
            viewModel.isFromAppointment,
            if (item.contact == null) PaymentSource.QUICK_PAYMENT else PaymentSource.APPOINTMENT,
            item.currencyCode
        )

        findNavController().navigate(deepLink, DeeplinkAnimation.navOptions, null)
    }
}
