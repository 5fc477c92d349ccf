package com.nordevio.calendarview.listeners

import org.threeten.bp.LocalDate

/**
 * Callbacks when the month is changed.
 */
interface MonthChangeListener {
    /**
     * Load the events that are available between the start and end time.
     *
     * @param startTime - start time
     * @param endTime - end time
     * @param callback - events callback
     */
    fun getEvents(
        startTime: LocalDate, endTime: LocalDate, callback: EventsCallback
    )

    /**
     * getWorkingHours
     *
     * @param startTime - start time
     * @param endTime - end time
     * @param callback - working hours callback
     */
    fun getWorkingHours(
        startTime: LocalDate, endTime: LocalDate,
        callback: WorkingHoursCallback
    )
}
