/*
 * Supplies CalendarPreferenceMenuItem instances to Dagger. Each get or newInstance call builds a
 * new item with the no-argument constructor, while create hands out one shared factory.
 */
package com.nordevio.calendarplugin.settings_item;

import dagger.internal.Factory;

public final class CalendarPreferenceMenuItem_Factory implements Factory<CalendarPreferenceMenuItem> {
  @Override
  public CalendarPreferenceMenuItem get() {
    return newInstance();
  }

  public static CalendarPreferenceMenuItem_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CalendarPreferenceMenuItem newInstance() {
    return new CalendarPreferenceMenuItem();
  }

  /**
   * The holder class defers building the shared factory until create first reads INSTANCE.
   */
  private static final class InstanceHolder {
    static final CalendarPreferenceMenuItem_Factory INSTANCE = new CalendarPreferenceMenuItem_Factory();
  }
}
