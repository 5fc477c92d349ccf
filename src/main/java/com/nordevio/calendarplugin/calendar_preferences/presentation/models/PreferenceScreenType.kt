/*
 * Names the four picker screens that a ChangePickerValue event can come from.
 */
package com.nordevio.calendarplugin.calendar_preferences.presentation.models

enum class PreferenceScreenType {
    WEEK_SLOT, CALENDAR_SLOT, EVENT_SLOT, FREQUENCY_SLOT
}
