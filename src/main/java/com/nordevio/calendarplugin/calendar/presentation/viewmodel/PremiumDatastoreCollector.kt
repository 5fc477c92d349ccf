/*
 * Copies account state from the common proto datastore into the view model's LiveData: the premium
 * flag, the account time zone and a derived MMSU flag. All updates go through postValue, so this
 * can run off the main thread.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import android.content.ContentValues
import android.util.Log
import com.nordevio.androidcommons.datastore.CommonsProtoDatastore
import com.nordevio.calendarplugin.CalendarSDK

internal object PremiumDatastoreCollector {

    internal fun collect(viewModel: CalendarViewViewModel, datastore: CommonsProtoDatastore) {
        Log.d(
            ContentValues.TAG,
            "isPremiumUser common DataStore: ${datastore.isPremium()}"
        )

        viewModel.isPremiumUser().postValue(datastore.isPremium())
        if (datastore.getAccountTimeZone() != null) {
            // The new zone is posted only when it differs from the current value, which avoids
            // re-notifying observers with the same zone. A null datastore zone leaves the existing
            // value in place.
            if (viewModel.getTimeZoneMutableLiveData().value != datastore.getAccountTimeZone()) {
                Log.d(
                    "TimeZoneChanged",
                    "commonDataStore: ${datastore.getAccountTimeZone()}"
                )
                viewModel.getTimeZoneMutableLiveData().postValue(datastore.getAccountTimeZone())
            }
        }
        viewModel.isMMSUUser()
            .postValue(
                if (CalendarSDK.isBillingEnabled) {
                    // With billing enabled, a non-premium user on an MMSU plan gives true, and a
                    // premium user gives false. With billing disabled the result is always false.
                    !datastore.isPremium() && datastore.isMMSUPlan()
                } else {
                    false
                }
            )
    }
}
