/*
 * Gives the KeyModule map key as the view model's fully qualified class name string.
 */
package com.nordevio.notifications.viewmodel;

public final class NotificationSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static NotificationSettingsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.nordevio.notifications.viewmodel.NotificationSettingsViewModel";
}
