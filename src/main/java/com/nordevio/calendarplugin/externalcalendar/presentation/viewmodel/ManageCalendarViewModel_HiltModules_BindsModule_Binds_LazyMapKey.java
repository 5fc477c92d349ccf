/*
 * Stores the fully qualified ManageCalendarViewModel class name used as BindsModule's lazy map
 * key. The typed static field keeps a reference to that class.
 */
package com.nordevio.calendarplugin.externalcalendar.presentation.viewmodel;

/**
 * Holds the lazy class key name of ManageCalendarViewModel.
 */
public final class ManageCalendarViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  @SuppressWarnings("rawtypes")
  static ManageCalendarViewModel keepFieldType;

  public static String lazyClassKeyName = "com.nordevio.calendarplugin.externalcalendar.presentation.viewmodel.ManageCalendarViewModel";
}
