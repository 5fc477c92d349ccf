/*
 * A Dagger Factory that returns the Boolean from KeyModule.provide, which is always true. create
 * hands out one shared instance, which the holder class builds on its first access.
 */
package com.nordevio.calendarplugin.externalcalendar.presentation.viewmodel;

import dagger.internal.Factory;

public final class ManageCalendarViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ManageCalendarViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ManageCalendarViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ManageCalendarViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ManageCalendarViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
