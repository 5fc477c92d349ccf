/*
 * Builds an ActivationViewModel from lifecycle CreationExtras. It takes the application context
 * from the extras and gets repositories, datastore, remote config and activation URL from static
 * locators and the payment SDK. Navigation arguments come from a SavedStateHandle built from the
 * same extras. modelClass is ignored and the result is always cast to T, so this factory must be
 * requested only for ActivationViewModel.
 */
package com.nordevio.paymentplugin.activation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.Companion.APPLICATION_KEY
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras

import com.nordevio.androidcommons.common_list.country.CountryHelper
import com.nordevio.androidcommons.remoteconfig.FirebaseServiceLocator
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator
import com.nordevio.paymentplugin.PaymentSdk
import com.nordevio.paymentplugin.compose.fragment.morePayments.activation_and_deactivation.ActivationFragmentArgs
import com.nordevio.paymentplugin.utils.PaymentsServiceLocator

class ActivationViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(
        modelClass: Class<T>,
        extras: CreationExtras
    ): T {
        // Throws IllegalArgumentException when the extras carry no application.
        val application = requireNotNull(extras[APPLICATION_KEY])
        val context = application.applicationContext
        val paymentChargeRepository = PaymentsServiceLocator.providePaymentChargeRepository()
        val contactRepository = ContactServiceLocator.provideContactRepository(context)
        val commonsDatastore = PaymentSdk.commonsDatastoreInstance
        val countryCurrencyList = CountryHelper.readCountryCurrencyJson(context)
        val tapToPayRepository = PaymentsServiceLocator.provideTapToPayRepository()
        val stripeActivationUrl = PaymentSdk.getStripeActivationUrl()
        // Creation throws IllegalArgumentException if the locator has no remote config manager
        // yet, so it must be set up before this screen is created.
        val firebaseRemoteConfigManager =
            requireNotNull(FirebaseServiceLocator.firebaseRemoteConfigManager)
        val handle = extras.createSavedStateHandle()
        return ActivationViewModel(
            paymentChargeRepository = paymentChargeRepository,
            contactRepository = contactRepository,
            tapToPayRepository = tapToPayRepository,
            commonsDatastore = commonsDatastore,
            countryDtoList = countryCurrencyList,
            stripeActivationUrl = stripeActivationUrl,
            remoteConfigManager = firebaseRemoteConfigManager,
            args = ActivationFragmentArgs.fromSavedStateHandle(handle)
        ) as T
    }
}
