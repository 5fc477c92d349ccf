/*
 * Supplies the Boolean from KeyModule.provide() as a Dagger Factory; create() always returns one
 * shared instance held in InstanceHolder, which the JVM initializes lazily on first access to that
 * nested class.
 */
package com.nordevio.integration_module.presentation.list;

import dagger.internal.Factory;

public final class IntegrationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static IntegrationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return IntegrationViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final IntegrationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new IntegrationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
