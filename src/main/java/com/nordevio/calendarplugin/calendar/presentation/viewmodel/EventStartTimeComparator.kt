package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import com.nordevio.schedulingengine.models.Event

/**
 * Comparator for events based on their start times.
 */

internal class EventStartTimeComparator : Comparator<Event> {
    override fun compare(o1: Event, o2: Event): Int {
        // Ascending by start time; ties return 0, so stable sorts keep input order.
        return compareValues(o1.startTime, o2.startTime)
    }
}
