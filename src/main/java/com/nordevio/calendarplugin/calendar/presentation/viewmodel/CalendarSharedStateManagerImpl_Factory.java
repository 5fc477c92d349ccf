/*
 * Supplies CalendarSharedStateManagerImpl objects, which take no dependencies. create hands back
 * one shared factory, and every get builds a fresh instance through newInstance.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class CalendarSharedStateManagerImpl_Factory implements Factory<CalendarSharedStateManagerImpl> {
  @Override
  public CalendarSharedStateManagerImpl get() {
    return newInstance();
  }

  public static CalendarSharedStateManagerImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CalendarSharedStateManagerImpl newInstance() {
    return new CalendarSharedStateManagerImpl();
  }

  // The JVM initialises this holder class once, on the first create call, so the shared factory is
  // built only when it is first needed.
  private static final class InstanceHolder {
    static final CalendarSharedStateManagerImpl_Factory INSTANCE = new CalendarSharedStateManagerImpl_Factory();
  }
}
