/*
 * Builds SelectStripeTerminalLocationViewModel for a ViewModelProvider with the repository from
 * PaymentsServiceLocator, ignoring the requested class and extras and casting the result to the
 * requested type.
 */
package com.nordevio.paymentplugin.taptopay

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.nordevio.paymentplugin.utils.PaymentsServiceLocator

internal class SelectStripeTerminalLocationViewModelFactory : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        @Suppress("UNCHECKED_CAST")
        return SelectStripeTerminalLocationViewModel(
            tapToPayRepository = PaymentsServiceLocator.provideTapToPayRepository()
        ) as T
    }
}
