package com.nordevio.paymentplugin.activation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

import com.nordevio.paymentplugin.PaymentSdk
import com.nordevio.paymentplugin.utils.PaymentsServiceLocator

/**
 * Builds LocationViewModel from the service locator's repository and the SDK's shared datastore
 * instance; because the datastore parameter is nullable, a missing one only means the datastore
 * writes are skipped.
 */
class LocationViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        @Suppress("UNCHECKED_CAST")
        return LocationViewModel(
            PaymentsServiceLocator.providePaymentChargeRepository(),
            PaymentSdk.commonsDatastoreInstance
        ) as T
    }
}
