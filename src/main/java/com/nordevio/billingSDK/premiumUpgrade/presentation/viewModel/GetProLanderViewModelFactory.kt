/*
 * Creates GetProLanderViewModel from the SDK's shared datastore and session manager, the
 * process-wide WebView CookieManager and a new Gson instance.
 */
package com.nordevio.billingSDK.premiumUpgrade.presentation.viewModel

import android.webkit.CookieManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.nordevio.billingSDK.BillingSdk
import com.google.gson.Gson

class GetProLanderViewModelFactory: ViewModelProvider.Factory{
    override fun <T : ViewModel> create(
        modelClass: Class<T>,
        extras: CreationExtras
    ): T {
        // The application is required before the class check, so missing extras fail even though
        // this ViewModel never uses the application.
        val application = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]
            ?: throw IllegalArgumentException("Required value was null.")
        if (modelClass.isAssignableFrom(GetProLanderViewModel::class.java)) {
            val datastoreInstance= BillingSdk.getCommonsDatastoreInstance()
            val cookieManager = CookieManager.getInstance()
            val sessionManager = BillingSdk.getSessionManager()
            val gson = Gson()
            @Suppress("UNCHECKED_CAST")
            return GetProLanderViewModel(
                dataStore=datastoreInstance,
                cookieManager =cookieManager ,
                sessionManager=sessionManager,
                gson = gson
            ) as T
        }
        // Any other requested class is rejected.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
