package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import com.nordevio.schedulingengine.Resource
import com.nordevio.calendarview.jdo.Event
import org.threeten.bp.LocalDate

internal class DayViewEventsPost(
    private val viewModel: CalendarViewModel,
    private val startDate: LocalDate,
    private val endDate: LocalDate
) {
    // Post fetched events, sorted for the given date range, to the LiveData observable
    fun execute(events: List<Event>) {
        // The result is always posted as Success. Sorting uses the start and end dates fixed at
        // construction, not per call.
        viewModel.dayViewEventMutableLiveData.postValue(
            Resource.Success(viewModel.sortDayViewEventList(events, startDate, endDate).toMutableMap())
        )
    }
}
