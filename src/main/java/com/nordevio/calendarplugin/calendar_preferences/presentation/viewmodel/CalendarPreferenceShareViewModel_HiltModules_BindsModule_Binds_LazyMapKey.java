/*
 * Supplies the fully qualified name of CalendarPreferenceShareViewModel as the string key for the
 * BindsModule map entry, next to a static field typed as that class.
 */
package com.nordevio.calendarplugin.calendar_preferences.presentation.viewmodel;

public final class CalendarPreferenceShareViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static CalendarPreferenceShareViewModel keepFieldType = null;

  public static String lazyClassKeyName = "com.nordevio.calendarplugin.calendar_preferences.presentation.viewmodel.CalendarPreferenceShareViewModel";
}
