/*
 * Singleton Factory for LogoutSettingsMenuItem, which takes no dependencies; create returns one
 * shared factory, and each get() builds a new item.
 */
package com.nordevio.more.more.settings_items;

import dagger.internal.Factory;

public final class LogoutSettingsMenuItem_Factory implements Factory<LogoutSettingsMenuItem> {
  @Override
  public LogoutSettingsMenuItem get() {
    return newInstance();
  }

  public static LogoutSettingsMenuItem_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LogoutSettingsMenuItem newInstance() {
    return new LogoutSettingsMenuItem();
  }

  /**
   * Holder idiom: INSTANCE is created once, on the first create() call, under JVM
   * class-initialization locking.
   */
  private static final class InstanceHolder {
    static final LogoutSettingsMenuItem_Factory INSTANCE = new LogoutSettingsMenuItem_Factory();
  }
}
