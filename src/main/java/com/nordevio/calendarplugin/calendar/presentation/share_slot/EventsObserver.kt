/*
 * Collects the view model's events flow through an EventsCollector bound to the fragment,
 * suspending while collection lasts.
 */
package com.nordevio.calendarplugin.calendar.presentation.share_slot

import com.nordevio.calendarplugin.calendar.presentation.viewmodel.ShareSlotsViewModel

internal class EventsObserver(
    private val model: ShareSlotsViewModel,
    private val fragment: ShareCalendarSlotFragment
) {

    suspend fun observe() {
        model.events.collect(EventsCollector(fragment))
    }
}
