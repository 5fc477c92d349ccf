package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import com.nordevio.schedulingengine.Resource
import com.nordevio.calendarview.jdo.Event
import org.threeten.bp.LocalDate

/**
 * Posts the sorted day view events between [start] and [end] as a successful resource.
 */
internal class DayViewEventsHandler(
    private val viewModel: CalendarViewViewModel,
    private val start: LocalDate,
    private val end: LocalDate,
) : suspend (List<Event>) -> Unit {
    /**
     * Sorting uses the range fixed at construction. postValue lets this run off the main thread.
     */
    override suspend fun invoke(filteredEvents: List<Event>) {
        viewModel.dayViewEventMutableLiveData.postValue(
            Resource.Success(viewModel.sortDayViewEventList(filteredEvents, start, end)),
        )
    }
}
