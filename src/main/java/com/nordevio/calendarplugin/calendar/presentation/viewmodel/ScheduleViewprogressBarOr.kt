/*
 * Combines two progress flags, giving true when either one is true.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel

private object ScheduleViewprogressBarOr {
    suspend operator fun invoke(
        progress1: Boolean,
        progress2: Boolean
    ) = progress1 or progress2
}
