/*
 * Supplies the constant true that KeyModule registers for TimeOffOverviewViewModel. create()
 * returns one shared instance held in a nested class, which the JVM initializes on first access.
 * get() and provide() both delegate to KeyModule.provide().
 */
package com.nordevio.eventplugin.timeOff;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TimeOffOverviewViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TimeOffOverviewViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TimeOffOverviewViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final TimeOffOverviewViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TimeOffOverviewViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
