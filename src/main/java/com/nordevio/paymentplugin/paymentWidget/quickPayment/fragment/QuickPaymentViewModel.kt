/*
 * Exposes the quick payment screen's currency symbol as a state flow built from the common
 * datastore, and sends analytics events under a fixed checkout component name. The flow starts
 * collecting on first subscription and lives as long as the view model's scope.
 */
package com.nordevio.paymentplugin.paymentWidget.quickPayment.fragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.paymentplugin.utils.PaymentLog

import javax.inject.Inject

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * Until the datastore emits, currencySymbol reads "$"; once it emits, a missing symbol becomes an
 * empty string rather than "$".
 */
internal class QuickPaymentViewModel @Inject constructor(
    private val commonsDatastore: CommonsDatastore
) : ViewModel() {

    private val TAG = javaClass.simpleName

    /**
     * Flow of the current currency symbol as a state flow.
     */
    val currencySymbol: StateFlow<String> =
        commonsDatastore.getDatastoreInstance()
            .map { it.currencySymbol.orEmpty() }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.Lazily,
                initialValue = "$"
            )

    /**
     * Writes the debug log before tracking, so the event still appears in logs if the tracking
     * call throws.
     */
    fun trackAnalyticsEvent(event: String) {
        PaymentLog.debugLog(TAG, "Tracking analytics event: $event")
        AnalyticsHelper.trackEvent(
            AnalyticsEvent(
                event = event,
                component = "Payment Checkout"
            )
        )
    }
}
