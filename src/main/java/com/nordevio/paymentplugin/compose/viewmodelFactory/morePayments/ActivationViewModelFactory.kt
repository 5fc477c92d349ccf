/*
 * Builds the ActivationViewModel for the ViewModel framework. create reads the Application from
 * the creation extras, takes the charge repository from the service locator and the commons
 * datastore from PaymentSdk, wraps the application context in a StringRepository, and passes all
 * three to the view model's constructor.
 */
package com.nordevio.paymentplugin.compose.viewmodelFactory.morePayments

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.nordevio.paymentplugin.PaymentSdk
import com.nordevio.paymentplugin.compose.viewmodel.morePayments.ActivationViewModel
import com.nordevio.paymentplugin.utils.PaymentsServiceLocator
import com.nordevio.paymentplugin.utils.StringRepository

class ActivationViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // requireNotNull throws IllegalArgumentException when the extras carry no Application.
        val application = requireNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY])
        val context = application.applicationContext
        val paymentRepository = PaymentsServiceLocator.providePaymentChargeRepository()
        val commonsRepository = PaymentSdk.commonsDatastoreInstance
        val stringRep = StringRepository(context)
        return ActivationViewModel(paymentRepository,commonsRepository,stringRep) as T
    }
}
