/*
 * Turns each event list emitted upstream into one Boolean from the view model's work-request check
 * and passes that Boolean on to the wrapped collector.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import com.nordevio.calendarview.jdo.Event
import kotlinx.coroutines.flow.FlowCollector

internal class CalendarViewModelFetchAndOpenEventCollector<T>(
    private val collector: FlowCollector<Boolean>,
    private val viewModel: CalendarViewModel
) :
    FlowCollector<List<Event>> {
    override suspend fun emit(value: List<Event>) {
        // The check is made again for every list, so each new list can change the result.
        val isRunning = viewModel.isWorkRequestRunning(value)
        collector.emit(isRunning)
    }
}
