/*
 * Declares the callbacks a day view uses to report taps on empty time, drags that move an event,
 * scrolling changes and taps on events. The empty-slot and drag callbacks carry flags for off
 * hours and double booking, and EventClickListener is a fun interface, so a lambda can implement
 * it.
 */
package com.nordevio.calendarview.listeners

import com.nordevio.calendarview.jdo.Event
import com.nordevio.calendarview.jdo.SelectedTimeRange
import org.threeten.bp.LocalDate

interface DayViewListener {
    interface EmptyViewClickListener {
        fun onEmptyViewClicked(
            selectedTimeRange: SelectedTimeRange,
            isOffHours: Boolean,
            isDoubleBooking: Boolean
        )
    }

    interface EventDragListener {
        fun onDragStarted(firstVisibleDate: LocalDate)
        fun onEventTimeChanged(
            oldEvent: Event,
            newEvent: Event,
            isDoubleBooking: Boolean,
            isOffhour: Boolean
        )
    }

    interface ScrollListener {
        fun onFirstVisibleDayChanged(
            newFirstVisibleDay: LocalDate,
            oldFirstVisibleDay: LocalDate?
        )

        fun onScrolledToTop(scrolledtotop: Boolean)
    }

    fun interface EventClickListener {
        fun onEventClick(event: Event, selectedTimeRange: SelectedTimeRange)
    }
}
