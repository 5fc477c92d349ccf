/*
 * Builds the TransactionHistoryViewModel for the ViewModel framework. create takes the Application
 * from the creation extras, the charge repository from the service locator and the contact
 * repository from PaymentSdk, then hands these to the view model with a StringRepository built on
 * the application context.
 */
package com.nordevio.paymentplugin.compose.viewmodelFactory.morePayments

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.nordevio.paymentplugin.PaymentSdk
import com.nordevio.paymentplugin.compose.fragment.morePayments.payment_history.presentation.viewmodel.TransactionHistoryViewModel
import com.nordevio.paymentplugin.utils.PaymentsServiceLocator
import com.nordevio.paymentplugin.utils.StringRepository

class TransactionHistoryViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        val application = requireNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY])
        // The application context is passed on, so whatever StringRepository keeps is not tied to
        // an Activity's lifetime.
        val context = application.applicationContext
        val paymentRepo = PaymentsServiceLocator.providePaymentChargeRepository()
        val contactRep = PaymentSdk.contactRepository
        val stringRep = StringRepository(context)
        return TransactionHistoryViewModel(paymentRepo, contactRep,stringRep) as T
    }
}
