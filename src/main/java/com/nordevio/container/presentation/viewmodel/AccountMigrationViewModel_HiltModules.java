/*
 * Registers AccountMigrationViewModel with Hilt's view model lookup through two Dagger modules
 * keyed by the same lazy class key: one binds the instance into the view model map, the other adds
 * a true entry to the key set.
 */
package com.nordevio.container.presentation.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AccountMigrationViewModel_HiltModules {
  /**
   * Never instantiated; it only groups the two nested modules.
   */
  private AccountMigrationViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @LazyClassKey(AccountMigrationViewModel.class)
    public abstract ViewModel binds(AccountMigrationViewModel viewModel);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(AccountMigrationViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
