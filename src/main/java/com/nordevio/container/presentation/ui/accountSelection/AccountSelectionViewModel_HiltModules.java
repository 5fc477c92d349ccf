/*
 * Registers AccountSelectionViewModel in Hilt's view model maps through two Dagger modules; the
 * outer class only groups them, and its private constructor blocks instances.
 */
package com.nordevio.container.presentation.ui.accountSelection;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AccountSelectionViewModel_HiltModules {
  private AccountSelectionViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @LazyClassKey(AccountSelectionViewModel.class)
    public abstract ViewModel binds(AccountSelectionViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds the same class key to the key set; the value is always true, so only the key's presence
     * counts.
     */
    @Provides
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(AccountSelectionViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
