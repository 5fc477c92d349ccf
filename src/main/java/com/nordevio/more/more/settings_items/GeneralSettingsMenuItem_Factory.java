/*
 * Singleton Factory for GeneralSettingsMenuItem, which has a no-argument constructor. create
 * returns one shared factory, and every get() builds a new item.
 */
package com.nordevio.more.more.settings_items;

import dagger.internal.Factory;

public final class GeneralSettingsMenuItem_Factory implements Factory<GeneralSettingsMenuItem> {
  @Override
  public GeneralSettingsMenuItem get() {
    return newInstance();
  }

  public static GeneralSettingsMenuItem_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GeneralSettingsMenuItem newInstance() {
    return new GeneralSettingsMenuItem();
  }

  /**
   * Holder idiom: INSTANCE is created lazily and thread-safely when create() first touches this
   * class.
   */
  private static final class InstanceHolder {
    static final GeneralSettingsMenuItem_Factory INSTANCE = new GeneralSettingsMenuItem_Factory();
  }
}
