/*
 * Deactivates one external calendar by id through the repository, returning whatever
 * deactivateCalendar returns.
 */
package com.nordevio.calendarplugin.externalcalendar.domain.use_case

import com.nordevio.schedulingengine.externalcalendar.data.ExternalCalendarRepository

class UnSyncCalendarCase(private val externalCalendarRepository: ExternalCalendarRepository) {
    suspend operator fun invoke(
        id: String
    ) = externalCalendarRepository.deactivateCalendar(id)
}
