/*
 * Holds the ShareSlotsViewModel class name as the string key for KeyModule's lazy class-keyed
 * binding.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel;

public final class ShareSlotsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ShareSlotsViewModel keepFieldType;

  public static String lazyClassKeyName =
      "com.nordevio.calendarplugin.calendar.presentation.viewmodel.ShareSlotsViewModel";
}
