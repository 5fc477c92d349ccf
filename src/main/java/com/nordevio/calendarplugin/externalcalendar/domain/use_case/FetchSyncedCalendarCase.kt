/*
 * Asks the repository to fetch a user's external calendars and discards any result, so callers can
 * invoke the case like a function.
 */
package com.nordevio.calendarplugin.externalcalendar.domain.use_case

import com.nordevio.schedulingengine.externalcalendar.data.ExternalCalendarRepository

class FetchSyncedCalendarCase(private val externalCalendarRepository: ExternalCalendarRepository) {

    suspend operator fun invoke(userId: String) {
        externalCalendarRepository.fetchExternalCalendars(userId)
    }
}
