/*
 * Builds a PaymentsRefundViewModel from the CreationExtras that the lifecycle library passes in.
 * It reads the Application for the StringRepository, takes the refund repository from
 * PaymentsServiceLocator, creates a fresh Helper, and rebuilds the fragment's navigation arguments
 * from a SavedStateHandle made from the same extras.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.presentation.viewmodelprovider

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.presentation.viewmodel.PaymentsRefundViewModel
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.presentation.views.PaymentsRefundFragmentArgs
import com.nordevio.paymentplugin.utils.Helper
import com.nordevio.paymentplugin.utils.PaymentsServiceLocator
import com.nordevio.paymentplugin.utils.StringRepository

class PaymentsRefundViewModelFactory : ViewModelProvider.Factory {
    /**
     * modelClass is never checked, so this factory always builds a PaymentsRefundViewModel,
     * whatever class is requested.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // Get the Application object from extras
        val application = requireNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY])

        // Create your dependencies
        val paymentRepository = PaymentsServiceLocator.providePaymentsRefundRepository()
        val stringRepository = StringRepository(application)
        val helper = Helper()

        // Create a SavedStateHandle for this ViewModel from extras
        val savedStateHandle = extras.createSavedStateHandle()

        // createSavedStateHandle needs the saved-state registry owner and ViewModelStore owner
        // keys in extras, so this factory must be used through a fragment or activity provider.
        val args = PaymentsRefundFragmentArgs.fromSavedStateHandle(savedStateHandle)

        @Suppress("UNCHECKED_CAST")
        return PaymentsRefundViewModel(paymentRepository,stringRepository, helper, args) as T
    }
}
