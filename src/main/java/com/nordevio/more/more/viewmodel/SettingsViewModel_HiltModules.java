/*
 * Registers SettingsViewModel in the view model maps under its class key. BindsModule puts the
 * view model binding into HiltViewModelMap, and KeyModule adds a matching entry to its KeySet, so
 * the key is known without building the view model.
 */
package com.nordevio.more.more.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SettingsViewModel_HiltModules {
  private SettingsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the injected SettingsViewModel as a ViewModel under its class key; being abstract, it
     * needs no body.
     */
    @Binds
    @IntoMap
    @LazyClassKey(SettingsViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    public abstract ViewModel binds(SettingsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SettingsViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    public static boolean provide() {
      // The map only needs an entry under the key, so the value is simply true.
      return true;
    }
  }
}
