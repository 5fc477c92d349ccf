package com.nordevio.calendarview.listeners

import com.nordevio.calendarview.jdo.Event

/**
 * Callback to get invoked when events are loaded
 */
interface EventsCallback {
    /**
     * Both lists are mutable and are handed over as they stand.
     */
    fun getEvents(events: MutableList<Event>, filterEvent: MutableList<Event>)
}
