/*
 * Builds AccountPremiumViewModel from Android creation extras. It wires a new Play Billing client
 * to a purchase listener, the billing-details and premium-status use cases, the SDK datastore and
 * billing config, and country-currency data read from the application. Each create call builds its
 * own client and listener. Any other ViewModel class is rejected with IllegalArgumentException.
 */
package com.nordevio.billingSDK.premiumUpgrade.presentation.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import com.android.billingclient.api.BillingClient
import com.nordevio.androidcommons.common_list.country.CountryHelper
import com.nordevio.billingSDK.BillingSdk
import com.nordevio.billingSDK.listner.PurchaseUpdateListener
import com.nordevio.billingSDK.premiumUpgrade.presentation.usecase.GetBillingDetailsUseCase
import com.nordevio.billingSDK.premiumUpgrade.presentation.usecase.UpdatePremiumStatusUseCase
import com.nordevio.billingSDK.utils.BillingServiceLocator

class AccountPremiumViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(
        modelClass: Class<T>,
        extras: CreationExtras
    ): T {
        // isAssignableFrom lets the factory serve AccountPremiumViewModel or any supertype of it
        // that is requested, and the unchecked cast at the return relies on this check.
        if (modelClass.isAssignableFrom(AccountPremiumViewModel::class.java)) {
            // The application comes from the extras the ViewModel provider supplies, and without
            // it the factory fails before building anything.
            val application = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]
                ?: throw IllegalArgumentException("Required value was null.")
            // With no "screenType" argument (the restore screen) the type is empty: the upgrade screen that
            // the restore prompt opens has "RestorePurchase", its source.
            val screenType = extras.createSavedStateHandle().get<String>("screenType").orEmpty()
            // This one listener instance goes both to the billing client and to the ViewModel, so
            // the purchase updates the client reports reach the same object the ViewModel holds.
            val purchasesUpdatedListener= PurchaseUpdateListener()
            val billingClient= BillingClient.newBuilder(application)
                .enablePendingPurchases()
                .setListener(purchasesUpdatedListener)
                .build()
            val getBillingDetailsUseCase= GetBillingDetailsUseCase(
                billingClient
            )
            // The datastore and billing config come from BillingSdk's shared accessors, while the
            // billing client and use cases are new for each ViewModel.
            val dataStore = BillingSdk.getCommonsDatastoreInstance()
          val billingConfig = BillingSdk.getBillingConfig()
            val updatePremiumStatusUseCase = UpdatePremiumStatusUseCase(
                premiumPlanRepository = BillingServiceLocator.providePremiumPlanRepository()
            )

            @Suppress("UNCHECKED_CAST")
            return AccountPremiumViewModel(billingClient,getBillingDetailsUseCase,dataStore,screenType, purchasesUpdatedListener,billingConfig, updatePremiumStatusUseCase,
                CountryHelper.readCountryCurrencyJson(application)) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
