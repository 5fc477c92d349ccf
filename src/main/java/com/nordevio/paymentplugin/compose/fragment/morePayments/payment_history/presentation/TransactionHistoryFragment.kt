/*
 * Shows the payment transaction history as a Compose screen inside a Fragment, grouped into one
 * section per transaction date, and opens a receipt when a row is tapped. The fragment clears and
 * refetches the list through the view model in onCreate, and again in onResume when a refund flag
 * is set. The Compose content reads the view model's transaction list, progress, update and
 * placeholder values to choose between rows, a spinner or an empty message. Tapping a row copies
 * that transaction into the object from PaymentDataBucket.getInstance() and then navigates to the
 * receipt by deep link.
 */
package com.nordevio.paymentplugin.compose.fragment.morePayments.payment_history.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androidcommons.common_list.country.CountryHelper
import com.nordevio.androidcommons.compose.components.ComposeProgressBar
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.paymentplugin.compose.components.HeaderLayout
import com.nordevio.paymentplugin.compose.components.SmallMediumText
import com.nordevio.paymentplugin.compose.fragment.morePayments.payment_history.presentation.usecase.TransactionHistoryEvents
import com.nordevio.paymentplugin.compose.fragment.morePayments.payment_history.presentation.viewmodel.TransactionHistoryViewModel
import com.nordevio.paymentplugin.compose.jdo.TransactionHistoryJDO
import com.nordevio.paymentplugin.compose.ui.theme.TextGrey
import com.nordevio.paymentplugin.compose.ui.theme.BackgroundWhite
import com.nordevio.paymentplugin.compose.viewmodelFactory.morePayments.TransactionHistoryViewModelFactory
import com.nordevio.paymentplugin.paymentWidget.commonData.PaymentDataBucket
import com.nordevio.paymentplugin.paymentWidget.paymentsOverview.domain.jdo.PaymentHistoryJdo
import com.nordevio.paymentplugin.utils.Helper
import com.nordevio.paymentplugin.utils.PaymentDeepLink
import com.nordevio.paymentplugin.utils.PaymentLog
import com.nordevio.paymentplugin.utils.PaymentPreference
import com.nordevio.paymentplugin.R

class TransactionHistoryFragment : Fragment() {

    /**
     * The view model is scoped to this fragment and built by a factory that takes no arguments, so
     * it keeps its list and flags across configuration changes of this fragment.
     */
    private val transactionHistoryViewModel : TransactionHistoryViewModel by viewModels { TransactionHistoryViewModelFactory() }

    /**
     * Of the navigation arguments, only isFromAppointment is read; it is passed on into the
     * receipt deep link.
     */
    private val args: TransactionHistoryFragmentArgs by navArgs()

    /**
     * Lazy, so getInstance is first called only when a row is tapped.
     */
    private val paymentDataBucket: PaymentDataBucket by lazy { PaymentDataBucket.getInstance() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The progress flag is switched on before the list is cleared and the fetch starts, so the
        // spinner is requested before any loading begins.
        transactionHistoryViewModel.onEvent(TransactionHistoryEvents.ToggleProgressBar(true))
        // Clearing before fetching drops rows that the view model still holds from an earlier
        // fetch.
        transactionHistoryViewModel.clearTransactionList()
        transactionHistoryViewModel.fetchTransactionHistory()
        // The country currency list is read through CountryHelper with this fragment's context and
        // stored in the view model's currencyListItem.
        val currencyList = CountryHelper.readCountryCurrencyJson(requireContext())
        transactionHistoryViewModel.currencyListItem.value = currencyList
    }

    /**
     * Used only to compute each row's absoluteAmount from its amount.
     */
    val helper: Helper = Helper()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The whole screen is one ComposeView created with the hosting activity, so no XML layout
        // is inflated.
        val composeView = ComposeView(requireActivity())
        composeView.apply {
            setContent {
                val stateOptions = rememberScrollState()
                val mutableHistoryList = transactionHistoryViewModel.transactionList.value
                val isProgressBar = transactionHistoryViewModel.isProgressBar.value
                val isOnUpdate = transactionHistoryViewModel.isOnUpdate.value

                val listState = rememberLazyListState()
                Box(modifier = Modifier
                    .fillMaxSize()
                    .background(BackgroundWhite),
                    contentAlignment = Alignment.TopStart) {
                    Column(modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally) {
                        HeaderLayout(
                            headerText = getString(R.string.payment_history),
                            icPerson = "",
                            profileIconRes = R.drawable.ic_back_arrow_grey,
                            onIconClick = { findNavController().popBackStack() },
                            onButtonClick = { },
                            showBorder = false
                        )

                        // The list has two states: scrollable is given stateOptions, while the
                        // LazyColumn's own scrolling uses listState.
                        LazyColumn(modifier = Modifier
                            .fillMaxWidth()
                            .scrollable(
                                state = stateOptions, orientation = Orientation.Vertical
                            ), content = {
                            // Transactions are shown in sections, one per date
                            val groupedData = mutableHistoryList.groupBy { it.transactionDate.toString() }
                            if (groupedData.isEmpty() && !isProgressBar) {
                                // This single empty-message row appears only when there are no
                                // rows and no load is in progress, for example after a fetch
                                // returns an empty list and the progress flag is switched off.
                                items(1){
                                    Column(
                                        modifier = Modifier.fillMaxSize(),
                                        verticalArrangement = Arrangement.Center,
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        Text(
                                            text = getString(R.string.payment_no_payments_to_display),
                                            fontFamily = FontFamily(Font(com.nordevio.androidcommons.R.font.inter_regular))
                                        )
                                    }
                                }
                            }
                            groupedData.forEach { (dateKey, itemList) ->

                                item {
                                    // groupBy keeps keys in order of first appearance, so sections
                                    // follow the order of the fetched list. The header text is the
                                    // date's toString, the same value used as the group key.
                                    SmallMediumText(
                                        text = dateKey,
                                        modifier = Modifier
                                            .padding(start = 16.dp)
                                            .padding(top = 18.dp),
                                        color = TextGrey,
                                        letterSpacing = 0.1.sp
                                    )
                                }
                                // Each row is preceded by a 16dp spacer. The index is the row's
                                // position within its own date group; if two entries in a group
                                // are equal, indexOf returns the first match for both.
                                items(itemList) { data ->
                                    Spacer(modifier = Modifier.padding(top = 16.dp))

                                    TransactionHistoryListItem(
                                        index = itemList.indexOf(data),
                                        transaction = data,
                                        onItemClick = {
                                            setBundleDataAndNavigateToReceipt(it)
                                        },
                                        absoluteAmount = helper.reverseNumberConversion(data.amount).toString(),
                                        amount = data.amount.toString(),
                                        date = data.transactionDate.toString(),
                                        serviceName = serviceName(
                                            data.originalTransaction?.accountName
                                                ?: "",
                                            data.originalTransaction?.paidToActivePayee?.fullName
                                                ?: ""
                                        ),
                                        transactionDescription = data.transaction.transactionStatus
                                            ?: ""
                                    )
                                }
                            }
                            if (isOnUpdate) {
                                // While isOnUpdate is true, one spinner row is appended after all
                                // sections, below the existing rows.
                                items(1) {
                                    Column(
                                        modifier = Modifier.fillMaxSize(),
                                        verticalArrangement = Arrangement.Center,
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        ComposeProgressBar.CircularProgressBar()
                                    }
                                }
                            }
                        }, state = listState)

                    }

                    // This layer is drawn over the list inside the Box. With showPlaceholder
                    // false, a full-screen spinner covers the list while isProgressBar is true.
                    // With it true, a centred empty message is shown whenever the list is empty,
                    // whatever the progress flag says.
                    if (!transactionHistoryViewModel.showPlaceholder.value) {
                        if (isProgressBar)
                            Column(modifier = Modifier.fillMaxSize(),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally) {
                                ComposeProgressBar.CircularProgressBar()
                            }
                    } else {
                        if (mutableHistoryList.isEmpty())
                            Column(modifier = Modifier.fillMaxSize(),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally) {
                                Text(
                                    text = getString(R.string.payment_no_payments_to_display),
                                    fontFamily = FontFamily(Font(com.nordevio.androidcommons.R.font.inter_regular))
                                )
                            }
                    }
                }
            }
        }
        return composeView
    }

    /**
     * Joins the account name and the payee's full name for a row's subtitle. For example,
     * ("Electricity", "Payee") gives "Electricity, Payee", ("", "Payee") gives "Payee",
     * ("Electricity", "") gives "Electricity", and two empty strings give an empty string.
     */
    private fun serviceName(transactionName: String, customerName: String): String {
        var name = transactionName
        if (name.isNotEmpty() && customerName.isEmpty()) {
            return name
        }
        if (name.isNotEmpty() && customerName.isNotEmpty()) {
            name = "$name, $customerName"
        } else if (name.isEmpty() && customerName.isNotEmpty()) {
            name = customerName
        } else if (name.isEmpty() && customerName.isEmpty()) {
            name = ""
        }
        return name
    }

    override fun onResume() {
        super.onResume()
        // The list is refetched on resume only when PaymentPreference.isRefunded is set. Otherwise
        // the list loaded in onCreate stays as it is.
        if (PaymentPreference.isRefunded) {
            // The flag is reset only after a refetch has been started with a connection. Without
            // internet, only an error is logged and the flag stays set, so the next onResume tries
            // again.
            if (com.nordevio.androidcommons.utils.Helper().isInternetAvailable(requireContext())) {
                transactionHistoryViewModel.clearTransactionList()
                transactionHistoryViewModel.onEvent(TransactionHistoryEvents.ToggleProgressBar(true))
                transactionHistoryViewModel.fetchTransactionHistory()
                PaymentPreference.isRefunded = false
            } else {
                PaymentLog.errorLog("Internet_Connectivity", "onResume_TransactionHistory")
            }
        }
    }

    /**
     * Prepares the shared payment data for the receipt screen and then navigates to it.
     */
    private fun setBundleDataAndNavigateToReceipt(item:TransactionHistoryJDO) {
        println("~~~~~~~~~~~~~$item")
        // When the tapped transaction has no item list, it takes the original transaction's list.
        // This changes the tapped object itself, which is the instance held in the view model's
        // list.
        if (item.transaction.listOfItem.isNullOrEmpty()){
            item.transaction.listOfItem = item.originalTransaction?.listOfItem
        }

        // Falls back to "$" when no currency symbol is stored in ContactAppPreferences.
        paymentDataBucket.currencySymbols = ContactAppPreferences.currencySymbol ?: "$"
        // For a "COMPLETED" payment, the transaction itself is passed in the original-transaction
        // position. For any other status, originalTransaction is passed, and it may be null.
        paymentDataBucket.paymentHistoryJdo = PaymentHistoryJdo(item.paymentStatus,
            item.items,
            item.amount,
            item.isHeader,
            item.transactionDate,
            item.transaction,
            item.totalAmount,
            if(item.paymentStatus == "COMPLETED") item.transaction else item.originalTransaction,
            item.transaction.paymentDate,
            item.contact,
            item.currency
            )
        // The receipt is reached by deep link with the source "historySettings" and the
        // isFromAppointment argument, using the shared DeeplinkAnimation options and no extra
        // navigator extras.
        findNavController().navigate(PaymentDeepLink.getPaymentReceiptFragmentDeepLink("historySettings",args.isFromAppointment), DeeplinkAnimation.navOptions, null)
    }
}
