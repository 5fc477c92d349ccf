/*
 * Adds switching between one, three and seven day layouts, plus reacting to system time changes.
 */
package com.nordevio.calendarplugin

abstract class DayView: CalendarView() {
    abstract fun showThreeDayView()
    abstract fun showSevenDayView()
    abstract fun systemTimeUpdate()
    abstract fun showDailyView()
}
