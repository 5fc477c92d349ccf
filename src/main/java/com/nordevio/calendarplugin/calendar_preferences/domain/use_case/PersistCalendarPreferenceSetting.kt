/*
 * Saves a calendar response through the repository and returns its Boolean result; the save is at
 * account level unless the caller passes false.
 */
package com.nordevio.calendarplugin.calendar_preferences.domain.use_case

import com.nordevio.schedulingengine.api.jdo.CalendarResponse
import com.nordevio.schedulingengine.repository.CalendarSettingRepository

class PersistCalendarPreferenceSetting(private val calendarSettingRepository: CalendarSettingRepository) {
    suspend operator fun invoke(calendarSettingRequest: CalendarResponse,isAccountLevel : Boolean = true): Boolean {
      return  calendarSettingRepository.saveCalendarSetting(calendarSettingRequest,isAccountLevel)
    }
}
