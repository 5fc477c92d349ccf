/*
 * Registers SetPasswordViewModel with Hilt in two modules: BindsModule adds the view model to a
 * map keyed lazily by its class, and KeyModule adds an entry under the same key to the key-set
 * map.
 */
package com.nordevio.container.presentation.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SetPasswordViewModel_HiltModules {
  private SetPasswordViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds adds no construction logic; the map entry comes from whatever binding supplies
     * SetPasswordViewModel.
     */
    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @LazyClassKey(SetPasswordViewModel.class)
    public abstract ViewModel binds(SetPasswordViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is always true, so only the key tells entries apart.
     */
    @Provides
    @IntoMap

    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(SetPasswordViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
