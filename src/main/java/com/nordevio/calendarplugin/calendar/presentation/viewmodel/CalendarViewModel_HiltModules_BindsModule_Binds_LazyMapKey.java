/*
 * Holds the full CalendarViewModel class name as the map key string, plus a null field typed
 * CalendarViewModel.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel;

public final class CalendarViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName =
      "com.nordevio.calendarplugin.calendar.presentation.viewmodel.CalendarViewModel";

  static CalendarViewModel keepFieldType = null;
}
