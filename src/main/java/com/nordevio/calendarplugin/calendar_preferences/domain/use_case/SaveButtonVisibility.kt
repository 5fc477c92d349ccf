/*
 * Shows the save button only when the two snapshots differ by CalendarSettingSnapshot's equals, so
 * any changed setting returns true.
 */
package com.nordevio.calendarplugin.calendar_preferences.domain.use_case

import com.nordevio.calendarplugin.calendar_preferences.presentation.models.CalendarSettingSnapshot

class SaveButtonVisibility {
    operator fun invoke(
        oldCalendarSettingSnapshot: CalendarSettingSnapshot,
        newCalendarSettingSnapshot: CalendarSettingSnapshot
    ): Boolean {
        return oldCalendarSettingSnapshot != newCalendarSettingSnapshot
    }
}
