/*
 * Passes an edited Event and its edit flags unchanged to the events repository. It returns the
 * repository's CreateEventResult and adds no logic of its own.
 */
package com.nordevio.calendarplugin.calendar.domain.use_case

import com.nordevio.schedulingengine.api.data.CreateEventResult
import com.nordevio.schedulingengine.enums.ByPassBookingType
import com.nordevio.schedulingengine.models.Event
import com.nordevio.schedulingengine.repository.EventsRepository

class EditEventCase(
    private val eventsRepository: EventsRepository
) {
    suspend operator fun invoke(
        event: Event,
        isRecurring: Boolean,
        isUpdateAll: Boolean,
        isWorkingHours: Boolean,
        isDoubleBooking: Boolean,
        parentId: String,
        editActionType: String,
        byPassBooking: ByPassBookingType = ByPassBookingType.NONE
    ):CreateEventResult {
        // All arguments are passed by position except byPassBooking, which is named. It is
        // ByPassBookingType.NONE when the caller leaves it out.
        return eventsRepository.editEvent(
            event,
            isRecurring,
            isUpdateAll,
            isWorkingHours,
            isDoubleBooking,
            parentId,
            editActionType,
            byPassBooking = byPassBooking
        )
    }
}
