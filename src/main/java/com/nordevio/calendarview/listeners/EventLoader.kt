package com.nordevio.calendarview.listeners

import org.threeten.bp.LocalDate

/**
 * Interface to implement to load events on demand.
 */
interface EventLoader {
    /**
     * calculate week view period index with given date
     */
    fun toWeekViewPeriodIndex(instance: LocalDate): Int

    /**
     * Load events between startDate and endDate
     */
    fun onLoad(startDate: LocalDate, endDate: LocalDate, callback: EventsCallback)

    /**
     * Load the working hours between startDate and endDate
     *
     * @param startDate - start date
     * @param endDate - end date
     * @param callback - working hours callback
     */
    fun getWorkingHours(
        startDate: LocalDate, endDate: LocalDate,
        callback: WorkingHoursCallback
    )
}
