/*
 * Returns the repository's flow of CalendarDataStore without changing it. Collecting that flow is
 * left to the caller.
 */
package com.nordevio.calendarplugin.calendar.domain.use_case

import com.nordevio.schedulingengine.common_datastore.CalendarDataStore
import com.nordevio.schedulingengine.repository.CalendarSettingRepository
import kotlinx.coroutines.flow.Flow

class FetchCalendarSettingDetailsCase(
    private val calendarSettingRepository: CalendarSettingRepository
) {
    suspend operator fun invoke() :Flow<CalendarDataStore> {
        return calendarSettingRepository.getCalendarDataStore()
    }
}
