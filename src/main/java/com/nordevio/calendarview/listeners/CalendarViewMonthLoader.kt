/*
 * Adapts a MonthChangeListener to the EventLoader interface. Requests for events and working hours
 * over a date range go straight to the listener along with the caller's callback, so results
 * arrive whenever the listener invokes that callback, not when the call returns.
 */
package com.nordevio.calendarview.listeners

import org.threeten.bp.LocalDate

class CalendarViewMonthLoader(
    var onMonthChangeListener: MonthChangeListener
) :
    EventLoader {
    override fun toWeekViewPeriodIndex(instance: LocalDate): Int {
        return instance.year * 12f.toInt() + instance.monthValue + (instance.dayOfMonth - 1) / 3f.toInt()
    }

    override fun onLoad(startDate: LocalDate, endDate: LocalDate, callback: EventsCallback) {
        onMonthChangeListener.getEvents(
            startDate,
            endDate,
            callback
        )
    }


    override fun getWorkingHours(
        startDate: LocalDate,
        endDate: LocalDate,
        workingHoursCallback: WorkingHoursCallback
    ) {
        onMonthChangeListener.getWorkingHours(startDate,endDate,workingHoursCallback)
    }
}
