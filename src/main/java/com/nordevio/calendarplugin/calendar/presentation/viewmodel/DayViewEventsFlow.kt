/*
 * Turns each emission of calendar data into one list of day-view events. Events and time-offs are
 * built through the model's event factory, using that emission's meeting-type and contact lookups.
 * The day-view fetch status is marked successful before the combined list is emitted.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import com.nordevio.calendarplugin.calendar.domain.model.CalendarData
import com.nordevio.calendarview.jdo.Event as CalendarViewEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DayViewEventsFlow(
    private val sourceFlow: Flow<CalendarData>,
    private val model: CalendarViewModel,
) :
    Flow<List<CalendarViewEvent>> {
    override suspend fun collect(collector: FlowCollector<List<CalendarViewEvent>>) {
        sourceFlow.collect { calendarData ->
            val filteredSEEvents = calendarData.events.filter {
                // Drops off-hours entries and entries whose start and end are both 0; an entry
                // with start 0 and end 5 still passes.
                it.type != "OFFHOURS" && (it.startTime != 0L || it.endTime != 0L)
            }
            val apiEvents = filteredSEEvents.flatMap { seEvent ->
                model.eventFactory.createFrom(
                    seEvent,
                    seEvent.service?.firstOrNull()?.let { calendarData.meetingTypesById[it] },
                    seEvent.provider.orEmpty().mapNotNull { calendarData.contactsById[it] },
                    seEvent.consumer.orEmpty().mapNotNull { calendarData.contactsById[it] }
                )
            }
            val timeOffEvents = calendarData.timeOffs.flatMap { timeOffResponse ->
                model.eventFactory.createFrom(
                    timeOffResponse,
                    calendarData.contactsById[timeOffResponse.userId]
                )
            }

            // Set before emitting, so observers see success even when the resulting list is empty.
            model._dayViewEventFetchStatus.value = CalendarViewModel.FetchStatus.SUCCESS
            collector.emit(apiEvents + timeOffEvents)
        }
    }
}
