/*
 * Orders events by ascending start time by calling compareValues on each event's startTime.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import com.nordevio.schedulingengine.models.Event

class StartTimeComparator : Comparator<Event> {
    override fun compare(
        a: Event,
        b: Event
    ): Int = compareValues(a.startTime, b.startTime)
}
