/*
 * Gives KeyModule's entry the DayViewViewModel class name as its key string, with a null field of
 * that type.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel;

public final class DayViewViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName =
      "com.nordevio.calendarplugin.calendar.presentation.viewmodel.DayViewViewModel";

  static DayViewViewModel keepFieldType = null;
}
