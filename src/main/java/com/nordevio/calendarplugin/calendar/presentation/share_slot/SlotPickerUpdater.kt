/*
 * Applies each emitted share-slots state to the fragment's day view by replacing its sharing slot
 * picker with a copy whose canAddEvents comes from the state.
 */
package com.nordevio.calendarplugin.calendar.presentation.share_slot

import com.nordevio.calendarplugin.calendar.presentation.viewmodel.state.ShareSlotsState
import com.nordevio.calendarview.view.CalendarSlotPicker
import kotlinx.coroutines.flow.FlowCollector

internal class SlotPickerUpdater(
    private val fragment: ShareCalendarSlotFragment
) : FlowCollector<ShareSlotsState> {

    /**
     * Only canAddSlots is read from the state, and only canAddEvents changes in the picker copy.
     */
    override suspend fun emit(value: ShareSlotsState) {
        fragment.binding.dayView.apply {
            // Only a sharing picker is updated; any other picker is left untouched.
            (slotPicker as? CalendarSlotPicker.SlotSharing)?.let { sharing ->
                slotPicker = sharing.copy(
                    canAddEvents = value.canAddSlots
                )
            }
        }
    }
}
