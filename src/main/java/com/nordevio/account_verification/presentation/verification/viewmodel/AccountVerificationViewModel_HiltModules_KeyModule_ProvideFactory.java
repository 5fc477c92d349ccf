package com.nordevio.account_verification.presentation.verification.viewmodel;

import dagger.internal.Factory;

/**
 * Wraps KeyModule's key-set entry for AccountVerificationViewModel as a Dagger factory of Boolean,
 * and get returns the constant true from provide.
 */
public final class AccountVerificationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AccountVerificationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AccountVerificationViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class defers creating the one shared instance until create first touches it.
   */
  private static final class InstanceHolder {
    static final AccountVerificationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AccountVerificationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
