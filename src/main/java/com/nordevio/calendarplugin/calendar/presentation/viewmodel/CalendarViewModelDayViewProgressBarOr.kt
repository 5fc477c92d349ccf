/*
 * Function object that returns true when either of its two Boolean arguments is true.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel

internal object CalendarViewModelDayViewProgressBarOr : ((Boolean, Boolean) -> Boolean) {
    override fun invoke(p1: Boolean, p2: Boolean): Boolean {
        return p1 or p2
    }

}
