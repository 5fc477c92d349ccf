/*
 * Adapts a flow of event lists into a flow of Booleans.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import com.nordevio.calendarview.jdo.Event
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CalendarViewModelFetchAndOpenEventFlow(
    private val upstream: Flow<List<Event>>,
    private val viewModel: CalendarViewModel
) :
    Flow<Boolean> {

    /**
     * Nothing runs until collect is called; the upstream is then collected through the mapping
     * collector, giving one Boolean per event list.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(CalendarViewModelFetchAndOpenEventCollector<Any>(collector, viewModel))
    }
}
