/*
 * Collects the view model's selectedDate flow through a SelectedDateCollector, suspending for the
 * duration of the collection.
 */
package com.nordevio.calendarplugin.calendar.presentation.share_slot

import com.nordevio.calendarplugin.calendar.presentation.viewmodel.ShareSlotsViewModel

internal class SelectedDateObserver(
    private val model: ShareSlotsViewModel,
    private val fragment: ShareCalendarSlotFragment
) {

    suspend fun observe() {
        model.selectedDate.collect(SelectedDateCollector(fragment))
    }
}
