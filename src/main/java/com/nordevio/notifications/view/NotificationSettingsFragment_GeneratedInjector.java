/*
 * Declares the hook through which dependencies are injected into a given
 * NotificationSettingsFragment.
 */
package com.nordevio.notifications.view;

public interface NotificationSettingsFragment_GeneratedInjector {
  void injectNotificationSettingsFragment(NotificationSettingsFragment notificationSettingsFragment);
}
