/*
 * Dagger factory for AgendaEventsMapper, which takes no dependencies, so every get() just calls
 * the no-argument constructor.
 */
package com.nordevio.calendarplugin.calendar.domain;

import dagger.internal.Factory;

public final class AgendaEventsMapper_Factory implements Factory<AgendaEventsMapper> {
  @Override
  public AgendaEventsMapper get() {
    return newInstance();
  }

  public static AgendaEventsMapper_Factory create() {
    // The holder class gives one shared factory, created lazily on the first create() call.
    return InstanceHolder.INSTANCE;
  }

  public static AgendaEventsMapper newInstance() {
    return new AgendaEventsMapper();
  }

  private static final class InstanceHolder {
    static final AgendaEventsMapper_Factory INSTANCE = new AgendaEventsMapper_Factory();
  }
}
