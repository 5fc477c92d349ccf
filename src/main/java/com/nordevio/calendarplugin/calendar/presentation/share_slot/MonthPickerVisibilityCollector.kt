/*
 * Toggles the fragment between its datePicker and its datePickerActions view on every
 * ShareSlotsState emission, keeping exactly one of the two visible.
 */
package com.nordevio.calendarplugin.calendar.presentation.share_slot

import android.view.View.GONE
import android.view.View.VISIBLE

import com.nordevio.calendarplugin.calendar.presentation.viewmodel.state.ShareSlotsState

import kotlinx.coroutines.flow.FlowCollector

internal class MonthPickerVisibilityCollector(private val fragment: ShareCalendarSlotFragment) :
    FlowCollector<ShareSlotsState> {

    override suspend fun emit(state: ShareSlotsState) {
        // Only isMonthPickerVisible is read from the state. When it is true, datePickerActions is
        // shown and datePicker is gone; when it is false, the reverse holds. A repeated equal
        // state just reapplies the same visibilities.
        if (state.isMonthPickerVisible) {
            fragment.binding.datePickerActions.visibility = VISIBLE
            fragment.binding.datePicker.visibility = GONE
        } else {
            fragment.binding.datePicker.visibility = VISIBLE
            fragment.binding.datePickerActions.visibility = GONE
        }
    }
}
