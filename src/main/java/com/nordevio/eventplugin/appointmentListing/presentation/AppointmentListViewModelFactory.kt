/*
 * Builds the appointment list view model when a ViewModelProvider asks for one. It takes the
 * Application from the creation extras and gets a session manager for the plugin's stored app
 * mode. It then hands the view model a Retrofit events API built on the scheduling base URL and
 * that session manager.
 */
package com.nordevio.eventplugin.appointmentListing.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.nordevio.android.session.SessionSdk
import com.nordevio.androidcommons.enums.AppMode
import com.nordevio.eventplugin.EventPluginPreferences
import com.nordevio.eventplugin.commonUtil.util.RetrofitBuilder
import com.nordevio.schedulingengine.ScheduleEngineSDK
import com.nordevio.schedulingengine.retrofit.SchedulingEngineEventsAPI

class AppointmentListViewModelFactory : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // requireNotNull throws IllegalArgumentException when the provider's extras lack the
        // application key, so this factory only works with extras that carry it.
        val application =
            requireNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY])
        val sessionManager = SessionSdk.provideInstance(
            application,
            AppMode.get(EventPluginPreferences.appMode)
        ).provideSessionManager()
        // modelClass is not consulted, so every request yields an AppointmentsListViewModel cast
        // to T.
        return AppointmentsListViewModel(
            RetrofitBuilder.getRetrofit(
                ScheduleEngineSDK.getSchedulingBaseUrl(),
                sessionManager
            ).create(
                SchedulingEngineEventsAPI::class.java
            )
        ) as T
    }
}
