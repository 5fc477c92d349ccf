/*
 * Registers LogoutViewModel with Hilt's ViewModel lookup through two Dagger modules keyed by the
 * LogoutViewModel class. BindsModule maps the instance binding into the ViewModel map, and
 * KeyModule adds a true marker under the same key.
 */
package com.nordevio.container.presentation.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LogoutViewModel_HiltModules {
  private LogoutViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @LazyClassKey(LogoutViewModel.class)
    public abstract ViewModel binds(LogoutViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(LogoutViewModel.class)
    public static boolean provide() {
      // The value itself carries no information; only the presence of the key matters.
      return true;
    }
  }
}
