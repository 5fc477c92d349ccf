/*
 * Builds the location form view model from the service locator's repository and the country list
 * read through the application.
 */
package com.nordevio.paymentplugin.taptopay

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

import com.nordevio.androidcommons.common_list.country.CountryHelper
import com.nordevio.paymentplugin.utils.PaymentsServiceLocator

class AddStripeTerminalLocationViewModelFactory: ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // checkNotNull throws IllegalStateException when the creation extras hold no Application.
        val application: Application = checkNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY])
        // modelClass is ignored, so any request gets this view model through an unchecked cast.
        return AddStripeTerminalLocationViewModel(
            tapToPayRepository = PaymentsServiceLocator.provideTapToPayRepository(),
            countryDtoList = CountryHelper.readCountryCurrencyJson(application)
        ) as T
    }
}
