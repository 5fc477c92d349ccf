/*
 * Marks one calendar for syncing for a user through the repository.
 */
package com.nordevio.calendarplugin.externalcalendar.domain.use_case

import com.nordevio.schedulingengine.externalcalendar.data.ExternalCalendarRepository
import com.nordevio.schedulingengine.externalcalendar.domain.model.ExternalCalendarType

class SelectCalendarToSyncCase(private val externalCalendarRepository: ExternalCalendarRepository) {
    suspend operator fun invoke(userId: String, id: String, type: String) {
        // valueOf needs type to match an ExternalCalendarType constant name exactly, case
        // included; any other string throws IllegalArgumentException before the repository is
        // called.
        externalCalendarRepository.syncCalendar(userId, id, ExternalCalendarType.valueOf(type))
    }
}
