/*
 * Dagger factory for the KeyModule set entry: get() and provide() both return KeyModule.provide(),
 * which is always true.
 */
package com.nordevio.container.presentation.ui.accountSelection;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AccountSelectionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AccountSelectionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AccountSelectionViewModel_HiltModules.KeyModule.provide();
  }

  // The nested holder creates INSTANCE only when create() first touches it, and JVM class
  // initialization runs that once.
  private static final class InstanceHolder {
    static final AccountSelectionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AccountSelectionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
