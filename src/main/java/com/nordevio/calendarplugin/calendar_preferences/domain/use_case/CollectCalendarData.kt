/*
 * Passes the repository's calendar data store through unchanged as a Flow for callers to collect.
 */
package com.nordevio.calendarplugin.calendar_preferences.domain.use_case

import com.nordevio.schedulingengine.common_datastore.CalendarDataStore
import com.nordevio.schedulingengine.repository.CalendarSettingRepository
import kotlinx.coroutines.flow.Flow

class CollectCalendarData(
    private val calendarSettingRepository: CalendarSettingRepository
) {
    /**
     * A suspending call; collectors see whatever the repository emits, with no mapping or
     * filtering here.
     */
    suspend operator fun invoke() : Flow<CalendarDataStore> = calendarSettingRepository.getCalendarDataStore()
}
