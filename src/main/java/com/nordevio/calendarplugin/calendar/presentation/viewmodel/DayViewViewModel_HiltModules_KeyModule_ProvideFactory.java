/*
 * Exposes DayViewViewModel's KeyModule entry as a factory. create returns one shared instance, and
 * get and provide both return the constant true from KeyModule.provide.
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
public final class DayViewViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DayViewViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DayViewViewModel_HiltModules.KeyModule.provide();
  }

  // Built once, on the first create call, when the JVM initialises this holder class.
  private static final class InstanceHolder {
    static final DayViewViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DayViewViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
