/*
 * Creates NotificationSettingsMenuItem through its no-argument constructor. get and newInstance
 * build a new object on every call, while create returns one stateless factory shared through the
 * holder class.
 */
package com.nordevio.notifications.settings_item;

import dagger.internal.Factory;

public final class NotificationSettingsMenuItem_Factory implements Factory<NotificationSettingsMenuItem> {
  @Override
  public NotificationSettingsMenuItem get() {
    return newInstance();
  }

  public static NotificationSettingsMenuItem_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NotificationSettingsMenuItem newInstance() {
    return new NotificationSettingsMenuItem();
  }

  private static final class InstanceHolder {
    static final NotificationSettingsMenuItem_Factory INSTANCE = new NotificationSettingsMenuItem_Factory();
  }
}
