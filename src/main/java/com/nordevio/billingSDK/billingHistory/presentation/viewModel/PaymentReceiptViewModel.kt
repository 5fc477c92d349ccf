package com.nordevio.billingSDK.billingHistory.presentation.viewModel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

import com.nordevio.billingSDK.billingHistory.data.jdo.response.Payment
import com.nordevio.billingSDK.billingHistory.presentation.state.PaymentReceiptState
import com.nordevio.billingSDK.utils.Helper

/**
 * ViewModel that holds the state of the payment receipt screen.
 * Applies "Helpers" transformations (such as date formatting) directly to the state.
 */
class PaymentReceiptViewModel : ViewModel() {

    // The UI state for the payment receipt screen
    val state = mutableStateOf(PaymentReceiptState())

    /**
     * Load transaction data into the ViewModel and apply necessary transformations.
     */
    fun loadTransactionData(payment: Payment) {
        // A missing purchase date is formatted as epoch time 0.
        val formattedDate = Helper.convertLongToDate(payment.dateOfPurchase ?: 0L)
        // Only the two Android platform values are shown as Android; any other value, including
        // null, is shown as iOS.
        val intentType =
            if (payment.platform == "android" || payment.platform == "MobilePurchase-Android") {
                "MobilePurchase-Android"
            } else {
                "MobilePurchase-iOS"
            }

        val productId = payment.productId ?: ""
        val amount = Helper.formatCostString(payment.amount ?: "")
        // Only null gets the placeholder; an empty description is kept as it is.
        val description = payment.description ?: "No Description"
        val transactionId = payment.subscriptionId.toString()

        // Update the state with formatted data
        state.value = state.value.copy(
            date = formattedDate,
            mode = intentType,
            productId = productId,
            amount = amount,
            desc = description,
            transactionId = "$transactionId",
        )
    }
}
