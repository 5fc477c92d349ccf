/*
 * Declares the hook through which the calendar selection fragment receives its injected
 * dependencies.
 */
package com.nordevio.eventplugin.appointmentWidget.calendar_selection.presentation;

public interface CalendarSelectionFragment_GeneratedInjector {
  void injectCalendarSelectionFragment(CalendarSelectionFragment calendarSelectionFragment);
}
