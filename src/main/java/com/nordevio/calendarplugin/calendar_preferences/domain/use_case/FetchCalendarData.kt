/*
 * Calls the repository's calendar setting details method and discards its return value, so callers
 * get Unit.
 */
package com.nordevio.calendarplugin.calendar_preferences.domain.use_case

import com.nordevio.schedulingengine.repository.CalendarSettingRepository

class FetchCalendarData(private val calendarSettingRepository: CalendarSettingRepository) {
    operator fun invoke() {
        calendarSettingRepository.getCalenderSettingDetails()
    }
}
