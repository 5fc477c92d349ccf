/*
 * Forwards a click on the gated notes "show pro" control to the fragment's handler.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_summary.presentation

class AppointmentSummaryGatedNotesShowProClicked(
    private val f: AppointmentSummaryFragment
) : () -> Unit {
    override operator fun invoke() {
        f.onGatedNotesShowProClicked()
    }
}
