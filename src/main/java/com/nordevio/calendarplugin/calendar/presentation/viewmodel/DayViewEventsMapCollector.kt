/*
 * Turns one CalendarData snapshot into the flat event list the day view draws, using the view
 * model's eventFactory, and hands that list to the downstream collector. Scheduled events come
 * first, followed by time-off entries.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import com.nordevio.calendarplugin.calendar.domain.model.CalendarData
import com.nordevio.calendarplugin.calendar.presentation.mapper.CalendarEventFactory
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.schedulingcommons.api.jdo.ScheduleType
import com.nordevio.schedulingengine.models.Event
import com.nordevio.workinghours_module.data.jdo.exceptions.response.ExceptionResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector<CalendarData> — materialises CalendarData into a list of view events and
 * forwards them to [collector].
 */
class DayViewEventsMapCollector(
    private val collector: FlowCollector<List<com.nordevio.calendarview.jdo.Event>>,
    private val viewModel: CalendarViewViewModel,
) : FlowCollector<CalendarData> {

    override suspend fun emit(data: CalendarData) {
        // Off-hours entries and events whose start and end times are both zero are skipped. Each
        // remaining event gets the meeting type of its first service, plus its provider and
        // consumer contacts, dropping any ids missing from contactsById.
        val schedule = data.events
            .filter { it.type != "OFFHOURS" && (it.startTime != 0L || it.endTime != 0L) }
            .flatMap { eventApi ->
                viewModel.eventFactory.createFrom(
                    eventApi,
                    eventApi.service?.firstOrNull()?.let { data.meetingTypesById[it] },
                    eventApi.provider.orEmpty()     .mapNotNull { data.contactsById[it] },
                    eventApi.consumer.orEmpty()     .mapNotNull { data.contactsById[it] },
                )
            }
        // A time off whose userId has no entry in contactsById is passed with a null contact.
        val timeOffs = data.timeOffs.flatMap {
            viewModel.eventFactory.createFrom(it, data.contactsById[it.userId])
        }
        collector.emit(schedule + timeOffs)
    }
}
