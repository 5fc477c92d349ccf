/*
 * Builds GatewayListingViewModel with a repository from PaymentsServiceLocator, ignoring
 * modelClass and extras.
 */
package com.nordevio.paymentplugin.activation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

import com.nordevio.paymentplugin.utils.PaymentsServiceLocator

class GatewayListingViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // The cast is unchecked, so a request for any other ViewModel type fails only where the
        // result is used.
        @Suppress("UNCHECKED_CAST")
        return GatewayListingViewModel(PaymentsServiceLocator.providePaymentChargeRepository()) as T
    }
}
