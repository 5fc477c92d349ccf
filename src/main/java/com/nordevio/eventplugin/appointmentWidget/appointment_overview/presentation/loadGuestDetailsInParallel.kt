/*
 * Runs the view model's loadGuestDetails on Dispatchers.IO, forwarding the event type, the event
 * and the possibly null host id, then suspends until it finishes.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_overview.presentation

import com.nordevio.schedulingengine.models.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AppointmentOverviewViewModel.loadGuestDetailsInParallel(eventType: String,currentEvent: Event,currentHostId:String?){
    withContext(Dispatchers.IO){
        loadGuestDetails(eventType, currentEvent, currentHostId)
    }

}
