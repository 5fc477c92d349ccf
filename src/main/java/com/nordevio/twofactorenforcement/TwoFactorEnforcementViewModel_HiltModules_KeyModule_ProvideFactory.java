/*
 * Exposes KeyModule.provide() as a Dagger Factory of Boolean, and get() boxes its true result.
 * create() returns one shared instance held in InstanceHolder, which the JVM builds on first use.
 */
package com.nordevio.twofactorenforcement;

import dagger.internal.Factory;

public final class TwoFactorEnforcementViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TwoFactorEnforcementViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TwoFactorEnforcementViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final TwoFactorEnforcementViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TwoFactorEnforcementViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
