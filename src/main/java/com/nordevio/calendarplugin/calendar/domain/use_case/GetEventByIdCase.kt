package com.nordevio.calendarplugin.calendar.domain.use_case

import com.nordevio.schedulingengine.models.Event
import com.nordevio.schedulingengine.repository.EventsRepository

class GetEventByIdCase(
    private val eventsRepository: EventsRepository
) {
    /**
     * This returns a non-null Event straight from the repository.
     */
    suspend operator fun invoke(id: String): Event {
        return eventsRepository.getEventById(id)
    }
}
