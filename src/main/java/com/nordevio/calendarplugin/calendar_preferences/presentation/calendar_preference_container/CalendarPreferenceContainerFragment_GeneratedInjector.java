/*
 * Declares the method through which a Hilt component injects dependencies into a
 * CalendarPreferenceContainerFragment.
 */
package com.nordevio.calendarplugin.calendar_preferences.presentation.calendar_preference_container;

public interface CalendarPreferenceContainerFragment_GeneratedInjector {
  void injectCalendarPreferenceContainerFragment(CalendarPreferenceContainerFragment calendarPreferenceContainerFragment);
}
