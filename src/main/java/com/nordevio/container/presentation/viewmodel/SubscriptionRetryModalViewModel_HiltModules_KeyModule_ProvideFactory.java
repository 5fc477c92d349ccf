/*
 * Forwards SubscriptionRetryModalViewModel_HiltModules.KeyModule.provide, statically through
 * provide and as a boxed Boolean through get on one shared factory returned by create.
 */
package com.nordevio.container.presentation.viewmodel;

import dagger.internal.Factory;

public final class SubscriptionRetryModalViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SubscriptionRetryModalViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SubscriptionRetryModalViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class defers building INSTANCE until create first runs, and class initialization
   * guarantees it is built only once.
   */
  private static final class InstanceHolder {
    static final SubscriptionRetryModalViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SubscriptionRetryModalViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
