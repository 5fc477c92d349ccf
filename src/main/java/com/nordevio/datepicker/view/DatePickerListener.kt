package com.nordevio.datepicker.view

import org.threeten.bp.LocalDate

/**
 * An interface to get date and month change information.
 */
interface DatePickerListener {
    /**
     * Receives both the newly shown week and the one before it, as onMonthChange does for months.
     */
    fun onWeekChange(curentWeek: LocalDate, previousWeek: LocalDate)
    /**
     * Called after the month change is done.
     */
    fun onMonthChange(currentMonth: LocalDate, previousMonth: LocalDate)

    /**
     *
     * @Param dateSelected
     * Called when selected date changes.
     */
    fun dateSelected(dateSelected: LocalDate)

    /**
     *
     * @Param localDate which month the library expects list of events
     * @Param eventCallback
     * Library will call getEvents method in callback when list of events are available.
     * @See EventCallback
     *
     */
    fun getEventsForTheMonth(localDate: LocalDate, eventCallback: EventCallback)

    /**
     * EventCallback interface to pass back list of events
     */
    interface EventCallback {
        // Each pair ties an Int to a LocalDate, and the list is handed over as a mutable list.
        fun getEvents(events: List<Pair<LocalDate, Int>>)
    }
}
