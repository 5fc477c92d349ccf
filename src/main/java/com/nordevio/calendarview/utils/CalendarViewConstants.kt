/*
 * Holds a string constant shared by calendar view code.
 */
package com.nordevio.calendarview.utils

object CalendarViewConstants {
    const val CALENDER_VIEW_SENTRY_CONST = "calendar_view"
}
