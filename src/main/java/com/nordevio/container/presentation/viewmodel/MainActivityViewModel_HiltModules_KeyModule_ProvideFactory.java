/*
 * Wraps KeyModule's boolean marker as a single shared Dagger Factory. Both get() and provide()
 * delegate to KeyModule.provide(), which returns true, and create() hands out the one instance.
 */
package com.nordevio.container.presentation.viewmodel;

import dagger.internal.Factory;

public final class MainActivityViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MainActivityViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MainActivityViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * This holder class is initialized only on the first create() call. The instance is therefore
   * built lazily and once, with JVM class initialization covering concurrent callers.
   */
  private static final class InstanceHolder {
    static final MainActivityViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MainActivityViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
