/*
 * Declares the single method used to inject dependencies into a CalendarPreferenceFragment.
 */
package com.nordevio.calendarplugin.calendar_preferences.presentation.calendar_preference;

public interface CalendarPreferenceFragment_GeneratedInjector {
  void injectCalendarPreferenceFragment(CalendarPreferenceFragment calendarPreferenceFragment);
}
