/*
 * Copies the slotSize of each emitted CalendarPreferences into the fragment's day view as its
 * slotTime; no other preference field is read here.
 */
package com.nordevio.calendarplugin.calendar.presentation.share_slot

import com.nordevio.calendarplugin.calendar_preferences.domain.model.CalendarPreferences

import kotlinx.coroutines.flow.FlowCollector

internal class CalendarPreferencesCollector(private val fragment: ShareCalendarSlotFragment) :
    FlowCollector<CalendarPreferences> {

    override suspend fun emit(preferences: CalendarPreferences) {
        fragment.binding.dayView.slotTime = preferences.slotSize
    }
}
