/*
 * Builds the AppointmentOverviewViewModel for Android's ViewModelProvider and wires it to its
 * repositories and helpers. The overload that takes a Java class and creation extras does all the
 * work. It reads the Application from the extras, asks it for a localised Context and passes that
 * one context to every dependency that needs a context. The remote config manager and the widget
 * config come from process-wide singletons instead, so the remote config locator must be filled
 * before the first request. A request for any other class ends in IllegalArgumentException.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_overview.presentation

import android.content.ClipboardManager
import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

import com.nordevio.androidcommons.remoteconfig.FirebaseServiceLocator
import com.nordevio.androidcommons.utils.LokaliseContextProvider
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator
import com.nordevio.eventplugin.EventPluginSDK
import com.nordevio.eventplugin.commonUtil.util.DateTimeHelper
import com.nordevio.eventplugin.common_repository.CommonStringRepository
import com.nordevio.schedulingcommons.util.SchedulingCommonsServiceLocator
import com.nordevio.schedulingengine.utils.SchedulingEngineServiceLocator

import kotlin.reflect.KClass

internal class AppointmentOverviewViewModelFactory : ViewModelProvider.Factory {
    /**
     * Falls through to the interface default, which forwards to the Java class overload with
     * extras below.
     */
    override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T {
        return super.create(modelClass, extras)
    }
    /**
     * Has no extras, so it cannot reach the construction below, which needs the Application from
     * them.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return super.create(modelClass)
    }
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // Passes for AppointmentOverviewViewModel itself and for any supertype, such as ViewModel,
        // since either can hold the built instance.
        if (modelClass.isAssignableFrom(AppointmentOverviewViewModel::class.java)) {
            // Fails with IllegalArgumentException when the extras hold no Application or the
            // Application does not implement LokaliseContextProvider.
            val application = requireNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as? LokaliseContextProvider)
            val context = requireNotNull(application.getLocaliseContext())
            val eventsRepository = SchedulingEngineServiceLocator.provideEventsRepository(context)
            val schedulingCommonsRepository = SchedulingCommonsServiceLocator.provideSchedulingCommonsRepository(context)
            val contactRepository = ContactServiceLocator.provideContactRepository(context)
            val externalCalenderRepository = SchedulingEngineServiceLocator.provideExternalCalendarSyncRepository(context)
            val commonStringRepository = CommonStringRepository(context)
            val dateTimeHelper = DateTimeHelper(context)
            val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Null here means the shared remote config manager was never set, and creation fails.
            val remoteConfigManager = requireNotNull(FirebaseServiceLocator.firebaseRemoteConfigManager)
            val eventWidgetConfig = EventPluginSDK.getEventWidgetConfig()

            return AppointmentOverviewViewModel(
                eventsRepository = eventsRepository,
                meetingRepository = schedulingCommonsRepository,
                contactRepository = contactRepository,
                externalCalendarRepository = externalCalenderRepository,
                commonStringRepository = commonStringRepository,
                dateTimeHelper = dateTimeHelper,
                clipboardManager = clipboardManager,
                eventWidgetConfig = eventWidgetConfig,
                remoteConfigManager = remoteConfigManager
            ) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class - not AppointmentOverviewViewModel")
        }
    }
}
