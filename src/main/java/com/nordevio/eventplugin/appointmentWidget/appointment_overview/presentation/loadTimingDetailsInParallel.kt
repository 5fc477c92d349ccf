/*
 * Runs the view model's loadTimingDetails on Dispatchers.IO, passing isAppointmentEvent as its
 * isEvent flag, and suspends the caller until it finishes.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_overview.presentation

import com.nordevio.schedulingengine.models.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AppointmentOverviewViewModel.loadTimingDetailsInParallel(currentEvent: Event,isAppointmentEvent:Boolean){
    withContext(Dispatchers.IO){
        loadTimingDetails(currentEvent, isEvent = isAppointmentEvent)
    }
}
