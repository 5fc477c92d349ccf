/*
 * Collects each DialogState a flow emits and passes it, with the fragment's current context, to
 * the fragment's showActiveDialog.
 */
package com.nordevio.eventplugin.appointmentWidget.event_summary

import android.content.Context

import com.nordevio.eventplugin.appointmentWidget.guest_selection.presentation.model.DialogState

import kotlinx.coroutines.flow.FlowCollector

internal class ActiveDialogCollector<T>(
    val fragment: EventSummaryFragment,
) : FlowCollector<DialogState> {
    override suspend fun emit(value: DialogState) {
        // While the fragment has no context, emitted values are dropped, not queued.
        fragment.context?.let {
            fragment.showActiveDialog(it, value)
        }
    }
}
