/*
 * Gives KeyModule's entry the CalendarViewModel class name as its key string, with a null field of
 * that type.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel;

public final class CalendarViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName =
      "com.nordevio.calendarplugin.calendar.presentation.viewmodel.CalendarViewModel";

  static CalendarViewModel keepFieldType = null;
}
