/*
 * Creates CalendarSettingsViewModel from the Application found in CreationExtras. It wires in a
 * CommonsDatastore, the process-wide WebView CookieManager, and the session manager and config
 * taken from BookingPolicySDK; any other requested class throws IllegalArgumentException.
 */
package com.nordevio.bookingpolicy.factory

import android.webkit.CookieManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.bookingpolicy.BookingPolicySDK
import com.nordevio.bookingpolicy.viewmodel.CalendarSettingsViewModel

@Suppress("UNCHECKED_CAST")
class CalendarSettingsViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // requireNotNull throws IllegalArgumentException when the extras carry no Application
        // under APPLICATION_KEY.
        val application = requireNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY])
        // The unchecked cast to T holds because the only branch that returns a value first checks
        // that the requested class accepts CalendarSettingsViewModel.
        return when {
            modelClass.isAssignableFrom(CalendarSettingsViewModel::class.java) -> CalendarSettingsViewModel(CommonsDatastore(application), CookieManager.getInstance(), BookingPolicySDK.getSessionManager(), BookingPolicySDK.getBookingPolicyConfig())
            else -> throw IllegalArgumentException("Unknown ViewModel class")
        } as T
    }
}
