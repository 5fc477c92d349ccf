/*
 * Collects the view model's uiActions flow into a SharedSlotsActionCollector, suspending while
 * that collection continues.
 */
package com.nordevio.calendarplugin.calendar.presentation.share_slot

import com.nordevio.calendarplugin.calendar.presentation.viewmodel.ShareSlotsViewModel

internal class UiActionsObserver(
    private val model: ShareSlotsViewModel,
    private val fragment: ShareCalendarSlotFragment
) {

    suspend fun observe() {
        model.uiActions.collect(SharedSlotsActionCollector(fragment))
    }
}
