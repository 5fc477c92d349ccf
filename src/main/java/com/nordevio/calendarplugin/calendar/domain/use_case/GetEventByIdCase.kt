package com.nordevio.calendarplugin.calendar.domain.use_case

import com.nordevio.schedulingengine.models.Event
import com.nordevio.schedulingengine.repository.EventsRepository

class GetEventByIdCase(
    private val eventsRepository: EventsRepository
) {
    /**
     * This returns the stored Event straight from the repository, or null when none is stored.
     */
    suspend operator fun invoke(id: String): Event? {
        return eventsRepository.getEventById(id)
    }
}
