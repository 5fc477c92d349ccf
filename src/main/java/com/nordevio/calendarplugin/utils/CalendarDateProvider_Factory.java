/*
 * Supplies CalendarDateProvider instances to Dagger. create returns one lazily built shared
 * factory, and each get or newInstance call constructs a new provider with no arguments.
 */
package com.nordevio.calendarplugin.utils;

import dagger.internal.Factory;

public final class CalendarDateProvider_Factory implements Factory<CalendarDateProvider> {
  @Override
  public CalendarDateProvider get() {
    return newInstance();
  }

  public static CalendarDateProvider_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CalendarDateProvider newInstance() {
    return new CalendarDateProvider();
  }

  private static final class InstanceHolder {
    static final CalendarDateProvider_Factory INSTANCE = new CalendarDateProvider_Factory();
  }
}
