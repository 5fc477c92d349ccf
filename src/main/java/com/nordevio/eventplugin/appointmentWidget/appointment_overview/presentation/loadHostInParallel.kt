/*
 * Loads the host by id on Dispatchers.IO; a null currentHostId skips the lookup and returns
 * immediately.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_overview.presentation

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AppointmentOverviewViewModel.loadHostInParallel(currentHostId:String?){
    withContext(Dispatchers.IO){
        currentHostId?.let { loadHostBasedOnId(it) }
    }
}
