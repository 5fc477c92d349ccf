/*
 * Supplies the KeyModule's true flag as a Factory<Boolean>. create returns one shared instance,
 * held in a nested class so it is built only on first use.
 */
package com.nordevio.globalactionmodal.viewmodel;

import dagger.internal.Factory;

public final class GlobalActionModalViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GlobalActionModalViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GlobalActionModalViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final GlobalActionModalViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GlobalActionModalViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
