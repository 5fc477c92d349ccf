/*
 * Supplies CalendarSocketListener instances to Dagger. The factory itself is one lazily created
 * shared object, but every get or newInstance call builds a fresh listener.
 */
package com.nordevio.calendarplugin.socket;

import dagger.internal.Factory;

public final class CalendarSocketListener_Factory implements Factory<CalendarSocketListener> {
  @Override
  public CalendarSocketListener get() {
    return newInstance();
  }

  public static CalendarSocketListener_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CalendarSocketListener newInstance() {
    return new CalendarSocketListener();
  }

  private static final class InstanceHolder {
    static final CalendarSocketListener_Factory INSTANCE = new CalendarSocketListener_Factory();
  }
}
