/*
 * Supplies ActivitySettingsMenuItem objects through a factory that has no dependencies, and get
 * and newInstance both build a new menu item.
 */
package com.nordevio.activity.settings_items;

import dagger.internal.Factory;

public final class ActivitySettingsMenuItem_Factory implements Factory<ActivitySettingsMenuItem> {
  @Override
  public ActivitySettingsMenuItem get() {
    return newInstance();
  }

  public static ActivitySettingsMenuItem_Factory create() {
    // The holder class creates one shared factory lazily on first use, and every create call
    // returns that same object.
    return InstanceHolder.INSTANCE;
  }

  public static ActivitySettingsMenuItem newInstance() {
    return new ActivitySettingsMenuItem();
  }

  private static final class InstanceHolder {
    static final ActivitySettingsMenuItem_Factory INSTANCE = new ActivitySettingsMenuItem_Factory();
  }
}
