/*
 * Supplies the constant true that the key module contributes for LoginOtpViewModel, delegating to
 * KeyModule.provide().
 */
package com.nordevio.container.presentation.viewmodel;

import dagger.internal.Factory;

public final class LoginOtpViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LoginOtpViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LoginOtpViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Defers building the single shared factory until create() first runs; class initialization
   * happens once, so every create() returns that same object.
   */
  private static final class InstanceHolder {
    static final LoginOtpViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LoginOtpViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
