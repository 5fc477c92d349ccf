/*
 * Shows a single payment receipt as a Compose screen hosted in a Fragment. In onCreate the
 * fragment reads the payment item from the shared invoice view model singleton and passes it to a
 * new receipt view model. onCreateView then renders that view model's state as a header,
 * transaction rows and a purchase row. onCreate must run before onCreateView, because the
 * composition reads the lateinit view model. The transaction row copies its ID to the clipboard
 * and logs an analytics event, and the header's back action navigates up.
 */
package com.nordevio.billingSDK.billingHistory.presentation.fragment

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
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.billingSDK.R
import com.nordevio.billingSDK.billingHistory.presentation.compose.components.ReceiptDetails
import com.nordevio.billingSDK.billingHistory.presentation.viewModel.InvoiceSharedViewModel
import com.nordevio.billingSDK.billingHistory.presentation.viewModel.PaymentReceiptViewModel
import com.nordevio.billingSDK.restorePurchase.presentation.compose.components.headerLayout
import com.nordevio.billingSDK.utils.Helper

internal class PaymentReceipt : Fragment() {

    /**
     * Assigned only in onCreate, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: PaymentReceiptViewModel
    /**
     * Resolved lazily from a shared singleton; this fragment only reads paymentItem from it.
     */
    private val invoiceSharedViewModel: InvoiceSharedViewModel by lazy { InvoiceSharedViewModel.getInstance() }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Constructed directly rather than through a ViewModelProvider, so each fragment instance
        // gets its own view model and reloads its data.
        viewModel = PaymentReceiptViewModel()
      // When no payment item is set, nothing is loaded, and every row shows an empty string
      // through the ?: "" fallbacks below.
      invoiceSharedViewModel.paymentItem?.let {
            viewModel.loadTransactionData(it)
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The whole screen is one ComposeView built with the fragment's context and returned as
        // the fragment's root view.
        val composeView = ComposeView(requireContext())
        composeView.setContent {
            // Reading the Compose State through the delegate makes this content recompose whenever
            // the view model publishes new state.
            val state by viewModel.state
            Box(modifier = Modifier.fillMaxSize().background(Theme.color.background.canvas)
            ) {

                Column(modifier = Modifier.fillMaxSize().padding(horizontal = 10.dp).background(Theme.color.background.canvas),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    // findNavController on the ComposeView only works once the view sits inside a
                    // NavHost, which is true when the back press fires.
                    headerLayout(
                        title = stringResource(R.string.billing_payment_receipt),
                        onBackPress = {composeView.findNavController().navigateUp()}
                    )

                    LazyColumn(
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        // A single item holds every row, so the LazyColumn here mainly adds
                        // scrolling rather than lazy loading.
                        item {
                            Text(
                                text = stringResource(R.string.billing_payment_receipt),
                                modifier = Modifier.padding(horizontal = 10.dp),
                                style = Theme.typography.text.t15.strong.copy( color =  Theme.color.text.primary)
                            )

                            Spacer(modifier = Modifier.height(8.dp))
                            // This is the only clickable row; its onClick reads state at click
                            // time, so it copies the transaction ID currently shown.
                            ReceiptDetails(
                                userDetail = stringResource(R.string.billing_transaction_id),
                                description = state.transactionId ?: "",
                                showGatewayLogo = false,
                                isClickable = true,
                                onClick = {
                                    // send Analytics
                                    val event = AnalyticsEvent(
                                        component = "Billing_History",
                                        event = "receipt_copybutton_select"
                                    )
                                    AnalyticsHelper.trackEvent(analyticsEvent = event)
                                    Helper.copyToClipboard(state.transactionId ?: "", requireContext())
                                }
                            )

                            Spacer(modifier = Modifier.height(8.dp))
                            // Only the payment method row asks ReceiptDetails for the gateway
                            // logo.
                            ReceiptDetails(
                                userDetail = stringResource(R.string.billing_payment_method),
                                description = state.mode ?: "",
                                showGatewayLogo = true,
                                isClickable = false
                            )

                            Spacer(modifier = Modifier.height(8.dp))
                            ReceiptDetails(
                                userDetail = stringResource(R.string.billing_payment_date),
                                description = state.date ?: "",
                                showGatewayLogo = false,
                                isClickable = false
                            )

                            Spacer(modifier = Modifier.height(24.dp))

                            Text(
                                text = stringResource(R.string.billing_purchases),
                                modifier = Modifier.padding(horizontal = 10.dp),
                                style = Theme.typography.text.t15.strong.copy( color =  Theme.color.text.primary)
                            )

                            Spacer(modifier = Modifier.height(8.dp))
                            // The purchase description becomes the label, and the amount is
                            // prefixed with a dollar sign by string concatenation. For example, an
                            // amount of 9.99 shows "$9.99", while a null amount shows just "$".
                            ReceiptDetails(
                                userDetail = state.desc ?: "",
                                description = "$" + (state.amount ?: ""),
                                showGatewayLogo = false,
                                isClickable = false
                            )
                        }
                    }
                }
            }
        }
        // Returning the ComposeView hands the composition to the fragment as its view; the content
        // composes when the view is attached.
        return composeView
    }
}
