package com.obmelin.setmore.CustomEvent.appointment.contract

/** The appointment overview, as its presenter answers it. */
interface AppointmentDetailView {
    fun loadAppointmentDetails()
    fun onDeleteClicked()
    fun deleteAppointment()
    /** Shows the remote-config text stored under [key]. */
    fun displayMessage(key: String?)
    /** [paymentCount] payments taken: more than none lists them, none opens checkout. */
    fun openPaymentScreen(paymentCount: Int)
    fun onNumbersSelected(type: String, numbers: String)
    /** The start times (epoch ms) that a recurring booking runs into. */
    fun showConflictDialog(conflictList: List<Long>)
    fun showAppointmentCreatedDialog()
}
