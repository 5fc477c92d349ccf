/*
 * Holds the full DayViewViewModel class name as the map key string, plus a null field typed
 * DayViewViewModel.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel;

public final class DayViewViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName =
      "com.nordevio.calendarplugin.calendar.presentation.viewmodel.DayViewViewModel";

  static DayViewViewModel keepFieldType = null;
}
