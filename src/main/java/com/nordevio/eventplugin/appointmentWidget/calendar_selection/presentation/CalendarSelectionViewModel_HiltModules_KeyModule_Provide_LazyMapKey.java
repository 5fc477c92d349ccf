/*
 * Supplies the view model's fully qualified class name as a string key for the lazily keyed
 * key-set map.
 */
package com.nordevio.eventplugin.appointmentWidget.calendar_selection.presentation;

public final class CalendarSelectionViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static CalendarSelectionViewModel keepFieldType;

  public static String lazyClassKeyName = "com.nordevio.eventplugin.appointmentWidget.calendar_selection.presentation.CalendarSelectionViewModel";
}
