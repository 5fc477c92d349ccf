/*
 * Shows the billing history in a Compose list driven by InvoiceDetailsViewModel's transaction list
 * and its two progress flags. The first load starts in onCreate, but only on a fresh creation. The
 * composition reads the list and both flags, so reads made there are tracked. The rows' content,
 * keys and content types come from helper classes given the current list snapshot, the fragment
 * and the view.
 */
package com.nordevio.billingSDK.billingHistory.presentation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.billingSDK.R
import com.nordevio.billingSDK.billingHistory.presentation.viewModel.InvoiceDetailsViewModel
import com.nordevio.billingSDK.billingHistory.presentation.viewModel.InvoiceSharedViewModel
import com.nordevio.billingSDK.restorePurchase.presentation.compose.components.headerLayout

/**
 * Billing history: the account's payments, newest first, a page at a time as the list reaches its
 * end; a tap opens that payment's receipt.
 */
class InvoiceDetailsFragment : Fragment() {

    /**
     * Built through the factory that InvoiceDetailsViewModelFactoryProvider supplies and scoped to
     * this fragment, so the model and its loaded list survive configuration changes.
     */
    val invoiceDetailsViewModel: InvoiceDetailsViewModel by viewModels { InvoiceDetailsViewModelFactoryProvider() }

    /** Hands the tapped payment to the receipt screen. */
    val invoiceSharedViewModel: InvoiceSharedViewModel = InvoiceSharedViewModel.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped when restoring from saved state, so a rotation does not restart the first load;
        // the retained view model still holds its rows.
        if (savedInstanceState == null) invoiceDetailsViewModel.fetchInvoiceDetailsFistTime()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Kept in a local value because the back action and the row content both need this view.
        val composeView = ComposeView(requireContext())
        composeView.setContent {
            val transactions = invoiceDetailsViewModel.transactionList
            Box(modifier = Modifier.fillMaxSize().background(Theme.color.background.canvas)) {
                Column(modifier = Modifier.fillMaxSize()) {
                    headerLayout(
                        title = stringResource(R.string.billing_detail_card_type_billing_history),
                        onBackPress = InvoiceDetailsFragmentNavigateUp(composeView.findNavController()),
                    )
                    LazyColumn(modifier = Modifier.fillMaxWidth()) {
                        // A plain copy taken on each composition, so the count, the keys and the
                        // content all index the same list in one pass.
                        val items = transactions.toList()
                        val content = InvoiceDetailsFragmentItemContent(items, this@InvoiceDetailsFragment, composeView, transactions)
                        items(
                            count = items.size,
                            key = InvoiceDetailsFragmentItemsKey({ index, _ -> index }, items),
                            contentType = InvoiceDetailsFragmentItemsContentType(items),
                        ) { index -> with(content) { invoke(index) } }
                        // Added after the rows while the next page is loading, so its spinner sits
                        // at the end of the list.
                        if (invoiceDetailsViewModel.isBottomProgressBar.value) {
                            item { Box(Modifier.fillMaxWidth(), Alignment.Center) { CircularProgressIndicator() } }
                        }
                    }
                }
                // Drawn last inside the Box, so this spinner for a full load is centred over both
                // the header and the list.
                if (invoiceDetailsViewModel.isProgressBar.value) {
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                }
            }
        }
        return composeView
    }
}
