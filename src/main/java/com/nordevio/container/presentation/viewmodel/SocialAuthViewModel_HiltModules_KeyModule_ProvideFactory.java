/*
 * Forwards SocialAuthViewModel_HiltModules.KeyModule.provide, statically through provide and boxed
 * through get on the single factory that every create call returns.
 */
package com.nordevio.container.presentation.viewmodel;

import dagger.internal.Factory;

public final class SocialAuthViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SocialAuthViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SocialAuthViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is constructed once, when create first loads this holder, and is shared afterwards.
   */
  private static final class InstanceHolder {
    static final SocialAuthViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SocialAuthViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
