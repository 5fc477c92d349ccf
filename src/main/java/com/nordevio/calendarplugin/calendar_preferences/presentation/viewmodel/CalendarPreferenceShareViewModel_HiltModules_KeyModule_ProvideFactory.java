/*
 * Dagger factory for KeyModule's boolean map entry; get and the static provide both return the
 * result of KeyModule.provide, which is always true. create returns one shared instance held in a
 * nested class. The JVM initializes that nested class on first access, so the instance is built
 * once and no factory is created per call.
 */
package com.nordevio.calendarplugin.calendar_preferences.presentation.viewmodel;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CalendarPreferenceShareViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CalendarPreferenceShareViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CalendarPreferenceShareViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final CalendarPreferenceShareViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CalendarPreferenceShareViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
