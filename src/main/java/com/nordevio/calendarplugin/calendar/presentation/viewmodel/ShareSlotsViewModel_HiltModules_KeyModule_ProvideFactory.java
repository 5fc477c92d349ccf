/*
 * Supplies KeyModule's marker value as a Dagger factory. The get and provide methods both delegate
 * to KeyModule.provide, and create always returns one shared instance from a lazily loaded holder
 * class.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel;

import dagger.internal.Factory;

public final class ShareSlotsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ShareSlotsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ShareSlotsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ShareSlotsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ShareSlotsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
