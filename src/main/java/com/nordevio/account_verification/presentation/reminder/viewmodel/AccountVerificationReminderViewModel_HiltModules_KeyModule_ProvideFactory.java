/*
 * Exposes KeyModule's key-set entry for AccountVerificationReminderViewModel as a Dagger factory
 * of Boolean. get delegates to provide, which returns KeyModule.provide()'s constant true.
 */
package com.nordevio.account_verification.presentation.reminder.viewmodel;

import dagger.internal.Factory;

public final class AccountVerificationReminderViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AccountVerificationReminderViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AccountVerificationReminderViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder creates the one shared factory on first use of create, relying on JVM class
   * initialization.
   */
  private static final class InstanceHolder {
    static final AccountVerificationReminderViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AccountVerificationReminderViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
