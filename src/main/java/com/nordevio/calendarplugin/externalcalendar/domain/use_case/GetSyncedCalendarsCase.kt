/*
 * Returns the external calendars the repository holds for a user, passing the user id straight
 * through with no filtering or mapping.
 */
package com.nordevio.calendarplugin.externalcalendar.domain.use_case

import com.nordevio.schedulingengine.externalcalendar.Calendar
import com.nordevio.schedulingengine.externalcalendar.data.ExternalCalendarRepository

class GetSyncedCalendarsCase(private val externalCalendarRepository: ExternalCalendarRepository) {
    suspend operator fun invoke(userId: String): List<Calendar> =
        externalCalendarRepository.getExternalCalendars(userId)
}
