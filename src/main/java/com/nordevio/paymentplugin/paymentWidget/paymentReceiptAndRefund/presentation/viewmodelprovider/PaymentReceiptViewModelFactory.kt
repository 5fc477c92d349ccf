package com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.presentation.viewmodelprovider

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import com.nordevio.paymentplugin.paymentWidget.commonData.PaymentDataBucket
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.presentation.viewmodel.PaymentReceiptViewModel
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.presentation.views.PaymentReceiptFragmentArgs

class PaymentReceiptViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // The receipt reads the payment that the previous screen left in the shared bucket, and
        // its navigation arguments from the saved state.
        val args = PaymentReceiptFragmentArgs.fromSavedStateHandle(extras.createSavedStateHandle())
        @Suppress("UNCHECKED_CAST")
        return PaymentReceiptViewModel(PaymentDataBucket.getInstance(), args) as T
    }
}
