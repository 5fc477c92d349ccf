/*
 * Gives the BindsModule map key as the view model's fully qualified class name string.
 */
package com.nordevio.notifications.viewmodel;

public final class NotificationSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static NotificationSettingsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.nordevio.notifications.viewmodel.NotificationSettingsViewModel";
}
