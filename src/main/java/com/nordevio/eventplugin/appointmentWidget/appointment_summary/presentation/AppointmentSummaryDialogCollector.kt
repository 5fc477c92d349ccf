package com.nordevio.eventplugin.appointmentWidget.appointment_summary.presentation

import com.nordevio.eventplugin.appointmentWidget.guest_selection.presentation.model.DialogState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Hands each dialog state to the fragment; states emitted while it is detached are dropped, not
 * queued.
 */
class AppointmentSummaryDialogCollector(
    private val f: AppointmentSummaryFragment
) : FlowCollector<DialogState> {
    override suspend fun emit(value: DialogState) {
        // Shows the dialog only while the fragment is attached to a context
        f.context?.let { ctx ->
            with(f) { ctx.showActiveDialog(
                value
            ) }
        }
    }
}
