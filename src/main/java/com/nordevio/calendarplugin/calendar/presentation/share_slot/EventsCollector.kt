/*
 * Forwards each emitted event list to the fragment's eventsCallback; while that callback is null,
 * emissions are silently dropped rather than buffered.
 */
package com.nordevio.calendarplugin.calendar.presentation.share_slot

import com.nordevio.calendarview.jdo.Event

import kotlinx.coroutines.flow.FlowCollector

internal class EventsCollector(private val fragment: ShareCalendarSlotFragment) :
    FlowCollector<List<Event>> {

    override suspend fun emit(list: List<Event>) {
        // Two separate mutable copies are passed, so changes the callback makes to one argument do
        // not affect the other or the flow's list.
        fragment.eventsCallback?.getEvents(list.toMutableList(), list.toMutableList())
    }
}
