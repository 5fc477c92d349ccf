package com.nordevio.schedulingengine.externalcalendar.data

import com.nordevio.schedulingengine.externalcalendar.Calendar
import com.nordevio.schedulingengine.models.ConnectedCalendar
import com.nordevio.schedulingengine.models.ExternalCalendar
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Maps a [Flow] of [ExternalCalendar]s with their connected calendars to domain [Calendar] models.
 */
internal fun Flow<Map<ExternalCalendar, List<ConnectedCalendar>>>.toDomainCalendars(): Flow<List<Calendar>> =
    map { entries ->
        entries.entries.map { (calendar, connections) -> calendar.toDomainModel(connections) }
    }
