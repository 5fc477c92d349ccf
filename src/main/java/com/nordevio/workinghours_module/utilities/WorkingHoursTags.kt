/*
 * String constants for feature categories, such as the categories the locator and the time-off
 * handler attach to Sentry reports.
 */
package com.nordevio.workinghours_module.utilities

object WorkingHoursTags {

    const val WORKING_HOURS_RTM = "WorkingHoursRTM"
    const val WORKING_HOURS = "WorkingHours"
    const val BREAKS = "Breaks"
    const val OFFLINE_SYNC = "OfflineSync"
    const val FOREGROUND_SYNC = "ForegroundSync"
    const val TIMEZONE = "Timezone"
    const val TIME_OFF = "TimeOff"
}
