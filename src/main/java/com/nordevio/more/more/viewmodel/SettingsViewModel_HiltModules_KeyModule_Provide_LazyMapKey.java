/*
 * Holds SettingsViewModel's class name as the string key for the KeyModule entry.
 */
package com.nordevio.more.more.viewmodel;

public final class SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static SettingsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.nordevio.more.more.viewmodel.SettingsViewModel";
}
