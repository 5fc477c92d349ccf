/*
 * Holds a fixed, read-only list of seven item-type singletons, with Header first.
 */
package com.nordevio.container.widget

val AppWidgetListSupportedItemTypes: List<AppWidgetItemType> = listOf(
    Header, Event, Session, Appointment, TimeOff, ExternalGoogleCalendarAppointment, ExternalOutlookCalendarAppointment
)
