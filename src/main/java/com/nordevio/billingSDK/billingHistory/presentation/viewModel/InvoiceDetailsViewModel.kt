/*
 * Loads billing history page by page, twenty entries per request, into a list that Compose
 * observes. fetchInvoiceDetailsFistTime resets the list and cursor and shows the main spinner,
 * while onUpdate asks for the next page and shows the bottom spinner. Both paths run
 * fetchInvoiceDetails, which fills blank descriptions from the purchased plan name, sorts the page
 * newest first, appends it and keeps the returned cursor. The cursor is state shared across calls:
 * an empty string requests the first page, and null stops onUpdate from loading more.
 */
package com.nordevio.billingSDK.billingHistory.presentation.viewModel

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.nordevio.billingSDK.billingHistory.data.jdo.response.Payment
import com.nordevio.billingSDK.billingHistory.domain.repository.BillingHistoryRepository
import com.nordevio.billingSDK.utils.BillingSDKLog
import com.nordevio.billingSDK.utils.Helper

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class InvoiceDetailsViewModel(
    private val billingHistoryRepository: BillingHistoryRepository
) : ViewModel() {


    val transactionList = mutableStateListOf<Payment>()


    private val _isProgressBar = mutableStateOf(false)
    val isProgressBar: State<Boolean> = _isProgressBar


    private val _isBottomProgressBar = mutableStateOf(false)
    val isBottomProgressBar: State<Boolean> = _isBottomProgressBar

    var cursorString: String? = ""

    private var fetchJob: Job? = null

    fun fetchInvoiceDetailsFistTime() {
        // Cancelling first keeps an earlier request from appending its page after the list has
        // been cleared.
        fetchJob?.cancel()
        transactionList.clear()
        cursorString = ""
        _isProgressBar.value = true
        fetchInvoiceDetails()
    }

    fun onUpdate() {
        // The active-job check stops repeated scroll events from sending overlapping requests with
        // the same cursor.
        if (cursorString != null && fetchJob?.isActive != true) {
            BillingSDKLog.errorLog(
                "BillingHistory", ""
            )
            _isBottomProgressBar.value = true
            fetchInvoiceDetails()
        }
    }

    private fun fetchInvoiceDetails() {
        fetchJob = viewModelScope.launch {
            val response =
                billingHistoryRepository.getBillingHistoryWithCursor(cursorString.orEmpty(), "20")
            response?.let {
                response.data?.let { list ->
                    val updatedList = list.map { payment ->
                        if (payment.description.isNullOrBlank()) {
                            val planDetails =
                                Helper.getPurchasedPlanName(payment.productId.orEmpty())
                            payment.copy(
                                description = planDetails.first + " " + planDetails.second
                            )
                        } else {
                            payment
                        }
                    }.sortedByDescending { it.dateOfPurchase }
                    transactionList.addAll(updatedList)
                }
                _isProgressBar.value = false
                _isBottomProgressBar.value = false
                cursorString = response.cursorKey
            }
            BillingSDKLog.errorLog("InvoiceDetailsViewModel", response.toString())
        }


    }
}
