package com.obmelin.setmore.customevent.appointment.contract

/** The appointment overview, as the booking flow's host activity drives it. */
interface AppointmentDetailListener {
    /** "remove" while the appointment has a video meeting that may be removed. */
    fun videoMeetingStatus(): String
    fun hasUnsavedChanges(): Boolean
    /** Runs [action] ("shareAppointment", "deleteAppointment", "deleteVideoAppointment", "back") asked from [source]. */
    fun handleAction(action: String, source: String)
    fun saveAppointment()
}
