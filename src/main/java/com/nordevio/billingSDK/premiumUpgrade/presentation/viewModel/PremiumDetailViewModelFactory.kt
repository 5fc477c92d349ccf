/*
 * Builds the premium detail page view model for Android's ViewModelProvider, passing it the
 * datastore taken from the SDK's commons datastore, since the view model has no no-argument
 * constructor.
 */
package com.nordevio.billingSDK.premiumUpgrade.presentation.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.nordevio.billingSDK.BillingSdk

internal class PremiumDetailViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Only this view model class, or a supertype of it, is built here; any other requested
        // class falls through to the IllegalArgumentException below.
        if (modelClass.isAssignableFrom(PremiumDetailPageViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return PremiumDetailPageViewModel(
                BillingSdk.getCommonsDatastoreInstance().getDatastoreInstance()
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
