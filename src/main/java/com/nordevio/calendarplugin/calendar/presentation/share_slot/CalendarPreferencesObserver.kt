/*
 * Collects the view model's calendarPreferences flow into a CalendarPreferencesCollector bound to
 * the fragment, so observe suspends for as long as that collection runs.
 */
package com.nordevio.calendarplugin.calendar.presentation.share_slot

import com.nordevio.calendarplugin.calendar.presentation.viewmodel.ShareSlotsViewModel

internal class CalendarPreferencesObserver(
    private val model: ShareSlotsViewModel,
    private val fragment: ShareCalendarSlotFragment
) {

    suspend fun observe() {
        model.calendarPreferences.collect(CalendarPreferencesCollector(fragment))
    }
}
