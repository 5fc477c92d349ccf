/*
 * Registers ResetPasswordViewModel with Hilt's ViewModel lookup through two Dagger modules keyed
 * by the ResetPasswordViewModel class. BindsModule maps the instance binding into the ViewModel
 * map, and KeyModule adds a true marker under the same key.
 */
package com.nordevio.container.presentation.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ResetPasswordViewModel_HiltModules {
  private ResetPasswordViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @LazyClassKey(ResetPasswordViewModel.class)
    public abstract ViewModel binds(ResetPasswordViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(ResetPasswordViewModel.class)
    public static boolean provide() {
      // The returned value is only a marker; the class key identifies the view model.
      return true;
    }
  }
}
