/*
 * Orders calendar-view events by lowercase title, using the service title instead for appointments
 * and sessions.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import com.nordevio.calendarview.jdo.Event
import com.nordevio.calendarview.utils.EventType

import java.util.Locale

private class EventTitleComparator : Comparator<Event> {

    override fun compare(o1: Event, o2: Event): Int {
        fun Event.getComparableTitle(): String {
            // A null title becomes an empty string, so it sorts before any non-empty title.
            var comparableTitle = title?.lowercase(Locale.ROOT) ?: ""

            // For example, title "Visit" with service title "Massage" sorts as "massage"; an empty
            // service title keeps "visit".
            if (type == EventType.APPOINTMENT || type == EventType.SESSION) {
                serviceTitle?.lowercase(Locale.ROOT)?.takeIf { it.isNotEmpty() }
                    ?.let { comparableTitle = it }
            }

            return comparableTitle
        }

        val title1 = o1.getComparableTitle()
        val title2 = o2.getComparableTitle()

        // Compare titles and return the result
        return compareValues(title1, title2)
    }
}
