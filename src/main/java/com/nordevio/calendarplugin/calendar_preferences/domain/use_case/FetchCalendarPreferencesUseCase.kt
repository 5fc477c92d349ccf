/*
 * Turns the repository's calendar data store into a stream of CalendarPreferences, mixed with
 * flags kept in AndroidCommonPreference. When the flow is collected, onStart first asks the
 * repository to load the setting details. Each value the store then emits is mapped into
 * preferences.
 */
package com.nordevio.calendarplugin.calendar_preferences.domain.use_case

import com.nordevio.androidcommons.preference.AndroidCommonPreference
import com.nordevio.calendarplugin.calendar_preferences.domain.model.CalendarPreferences
import com.nordevio.calendarplugin.calendar_preferences.domain.model.WeekDay
import com.nordevio.schedulingengine.repository.CalendarSettingRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

class FetchCalendarPreferencesUseCase @Inject constructor(
    private val calendarSettingRepository: CalendarSettingRepository
) {

    operator fun invoke(): Flow<CalendarPreferences> {
        return calendarSettingRepository.getCalendarDataStore()
            .onStart {
                calendarSettingRepository.getCalenderSettingDetails()
            }.map {
                // Missing viewSetting fields fall back to defaults: both booking flags become
                // false and event duration becomes 60. Slot size becomes 15 when it is null or not
                // positive, so a duration of 0 yields 15. A missing week start passes an empty
                // name to WeekDay.fromName.
                CalendarPreferences(
                    enableOffHoursBooking = it.viewSetting?.offHoursBooking ?: false,
                    enableDoubleBooking = it.viewSetting?.doubleBooking ?: false,
                    showIncomeStats = AndroidCommonPreference.showIncomeStats,
                    showActivity = AndroidCommonPreference.showActivity,
                    weekStart = WeekDay.fromName(it.viewSetting?.weekStartDay.orEmpty()),
                    eventDuration = it.viewSetting?.defaultEventDuration ?: 60,
                    slotSize = it.viewSetting?.duration?.toInt()?.takeIf { it > 0 } ?: 15,
                    slotFrequency = AndroidCommonPreference.slotFrequency,
                )
            }
    }
}
