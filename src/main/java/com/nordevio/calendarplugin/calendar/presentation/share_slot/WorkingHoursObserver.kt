/*
 * Collects the view model's workingHours flow through a WorkingHoursCollector, suspending for as
 * long as collection runs.
 */
package com.nordevio.calendarplugin.calendar.presentation.share_slot

import com.nordevio.calendarplugin.calendar.presentation.viewmodel.ShareSlotsViewModel

internal class WorkingHoursObserver(
    private val model: ShareSlotsViewModel,
    private val fragment: ShareCalendarSlotFragment
) {

    suspend fun observe() {
        model.workingHours.collect(WorkingHoursCollector(fragment))
    }
}
