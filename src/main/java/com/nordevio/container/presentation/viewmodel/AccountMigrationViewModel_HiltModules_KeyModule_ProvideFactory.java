/*
 * Supplies the constant true that the key module contributes for AccountMigrationViewModel,
 * delegating to KeyModule.provide().
 */
package com.nordevio.container.presentation.viewmodel;

import dagger.internal.Factory;

public final class AccountMigrationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AccountMigrationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AccountMigrationViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Defers building the single shared factory until create() first runs; JVM class initialization
   * happens once, so every create() returns that same object.
   */
  private static final class InstanceHolder {
    static final AccountMigrationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AccountMigrationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
