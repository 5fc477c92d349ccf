package com.nordevio.notifications.factory

import android.webkit.CookieManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.notifications.viewmodel.NotificationSettingsViewModel

// ViewModelFactory that builds NotificationSettingsViewModel from the application in the creation extras
class NotificationSettingsViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // Throws IllegalArgumentException when the creation extras carry no application. This runs
        // before the class check, so it fails first for any class.
        val application = requireNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY])

        // Ensure the correct ViewModel class is being created
        if (modelClass.isAssignableFrom(NotificationSettingsViewModel::class.java)) {
            val preferenceDataStore = CommonsDatastore(application)
            val cookieManager = CookieManager.getInstance() // Get the instance of CookieManager
            // isAssignableFrom above means T is this class or one of its supertypes, so the cast
            // holds.
            @Suppress("UNCHECKED_CAST")
            return NotificationSettingsViewModel(preferenceDataStore, cookieManager) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
