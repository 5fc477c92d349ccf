package com.obmelin.setmore.customevent.appointment.presenter

import com.obmelin.setmore.customevent.appointment.contract.EventDetailView
import android.app.Activity
import android.content.Context
import com.obmelin.setmore.util.AppointmentUtility
import dialogs.DialogHelper
import kotlin.concurrent.thread

/** Deletes an external event on the server and closes its screen; the next sync drops it from the device. */
class EventPresenter(private val context: Context, private val view: EventDetailView) {

    fun deleteEvent(key: String) {
        thread {
            val response = AppointmentUtility().deleteAppointment(key, context)
            (context as Activity).runOnUiThread {
                if (response.isNullOrEmpty()) { // the request helper answers "" when no reply came
                    view.showStatus("something_went_wrong", "failure", "")
                } else {
                    DialogHelper().closeScreen(context)
                }
            }
        }
    }
}
