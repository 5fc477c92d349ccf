/*
 * Registers InAppUpdateViewmodel for Hilt's view-model lookup. BindsModule puts the view model
 * into a ViewModel map under a lazily resolved class key, and KeyModule adds the same class key
 * with value true to the key set.
 */
package com.nordevio.inappupdate.ui;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class InAppUpdateViewmodel_HiltModules {
  private InAppUpdateViewmodel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(InAppUpdateViewmodel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    public abstract ViewModel binds(InAppUpdateViewmodel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(InAppUpdateViewmodel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
