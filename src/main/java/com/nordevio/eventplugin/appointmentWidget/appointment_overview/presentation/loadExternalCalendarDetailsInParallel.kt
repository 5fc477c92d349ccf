/*
 * Moves loadExternalCalendarDetails for the given source onto Dispatchers.IO, suspending the
 * caller until that call completes.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_overview.presentation

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AppointmentOverviewViewModel.loadExternalCalendarDetailsInParallel(source:String){
    withContext(Dispatchers.IO){
        loadExternalCalendarDetails(source)
    }

}
