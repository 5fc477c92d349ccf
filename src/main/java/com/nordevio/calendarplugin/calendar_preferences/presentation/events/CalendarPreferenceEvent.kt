/*
 * Sealed set of events from the calendar preferences screen, so a when over them can cover every
 * case; each toggle carries the switch's new on/off state.
 */
package com.nordevio.calendarplugin.calendar_preferences.presentation.events

import com.nordevio.calendarplugin.calendar_preferences.presentation.models.PreferenceScreenType

sealed class CalendarPreferenceEvent {
    data class ToggleOffHours(val isEnabled: Boolean): CalendarPreferenceEvent()
    data class ToggleDoubleBooking(val isEnabled: Boolean): CalendarPreferenceEvent()
    data class ToggleIncomeStats(val isEnabled: Boolean): CalendarPreferenceEvent()
    data class ToggleActivity(val isEnabled: Boolean): CalendarPreferenceEvent()
    /**
     * The screenType says which picker the timeSlot number belongs to.
     */
    data class ChangePickerValue(val timeSlot: Int, val screenType: PreferenceScreenType): CalendarPreferenceEvent()
}
