/*
 * Runs the view model's loadEventDetails on Dispatchers.IO and suspends the caller until it
 * returns, passing all three arguments through unchanged.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_overview.presentation

import com.nordevio.schedulingengine.models.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AppointmentOverviewViewModel.loadEventDetailsInParallel(eventType: String,currentEvent: Event,rawDurationInMinutes: Long){
    withContext(Dispatchers.IO){
        loadEventDetails(eventType, currentEvent, rawDurationInMinutes)
    }
}
