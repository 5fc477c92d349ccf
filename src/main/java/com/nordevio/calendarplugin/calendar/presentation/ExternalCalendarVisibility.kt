/*
 * Holds the Google and Outlook calendar display flags, both off by default.
 */
package com.nordevio.calendarplugin.calendar.presentation

data class ExternalCalendarVisibility(
    val showGoogleCalendar: Boolean = false,
    val showOutlookCalendar: Boolean = false
)
