package com.nordevio.eventplugin.appointmentWidget.select_location

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

import com.nordevio.eventplugin.EventPluginSDK
import com.nordevio.eventplugin.appointmentWidget.commons.AppointmentSharedViewModel
import com.nordevio.location.data.repo.IPlacesRepository

import javax.inject.Inject

/**
 * Only the places repository is injected. The other dependencies are read from EventPluginSDK and
 * AppointmentSharedViewModel.getInstance() on each create call.
 */
class LocationViewModelFactory @Inject constructor(
    private val placesRepository: IPlacesRepository,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(
        modelClass: Class<T>,
        extras: CreationExtras
    ): T {
        // isAssignableFrom also accepts a supertype of LocationViewModel. Any other requested
        // class throws below.
        if (modelClass.isAssignableFrom(LocationViewModel::class.java)) {
            // requireNotNull throws IllegalArgumentException if
            // EventPluginSDK.getVideoIntegrationRepository() is still null, so it must be set before
            // this runs.
            @Suppress("UNCHECKED_CAST")
            return LocationViewModel(
                placesRepository = placesRepository,
                videoIntegrationRepository = requireNotNull(EventPluginSDK.getVideoIntegrationRepository()),
                appointmentSharedViewModel = AppointmentSharedViewModel.getInstance(),
                eventWidgetConfig = EventPluginSDK.getEventWidgetConfig(),
                commonsDatastore = EventPluginSDK.getCommonsDatastore()
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class - not LocationViewModel")
    }
}
