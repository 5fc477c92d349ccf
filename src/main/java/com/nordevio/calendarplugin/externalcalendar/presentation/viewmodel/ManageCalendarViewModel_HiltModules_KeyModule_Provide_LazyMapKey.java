/*
 * Holds the same ManageCalendarViewModel class name for KeyModule's lazy key that BindsModule's
 * key class holds, so both map entries share one key.
 */
package com.nordevio.calendarplugin.externalcalendar.presentation.viewmodel;

/**
 * Holds the lazy class key name of ManageCalendarViewModel.
 */
public final class ManageCalendarViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  @SuppressWarnings("rawtypes")
  static ManageCalendarViewModel keepFieldType;

  public static String lazyClassKeyName = "com.nordevio.calendarplugin.externalcalendar.presentation.viewmodel.ManageCalendarViewModel";
}
