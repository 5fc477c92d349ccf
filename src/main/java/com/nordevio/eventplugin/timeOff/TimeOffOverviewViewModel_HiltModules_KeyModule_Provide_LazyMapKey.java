/*
 * Holds the class name used as the lazy map key for KeyModule.provide.
 */
package com.nordevio.eventplugin.timeOff;

public final class TimeOffOverviewViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.nordevio.eventplugin.timeOff.TimeOffOverviewViewModel";

  static TimeOffOverviewViewModel keepFieldType;
}
