package com.obmelin.setmore.customevent.appointment.contract

/** The detail screen of an event from a connected calendar (Google, Office 365). */
interface EventDetailView {
    /** Shows the text of the remote config key [pContent]. */
    fun showMessage(pContent: String)
    /** Tells how an action ended: [message] is a remote config key, [status] "success" or "failure". */
    fun showStatus(message: String, status: String, detail: String)
}
