/*
 * Collects DialogState values and passes each one to the fragment to show the seat limit dialog.
 */
package com.nordevio.eventplugin.appointmentWidget.guest_selection.presentation

import android.content.Context

import com.nordevio.eventplugin.appointmentWidget.guest_selection.presentation.model.DialogState

import kotlinx.coroutines.flow.FlowCollector

private class SeatLimitDialogCollector(
    private val fragment: GuestSelectionFragment
) : FlowCollector<DialogState> {
    override suspend fun emit(value: DialogState) {
        // With no context, as when the fragment is detached, the value is dropped without showing
        // anything.
        fragment.context?.let { context: Context -> fragment.showSeatLimitDialog(context, value) }
    }
}
