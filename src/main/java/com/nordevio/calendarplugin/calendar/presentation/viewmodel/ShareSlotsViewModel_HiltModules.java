/*
 * Registers ShareSlotsViewModel with Hilt's view model maps. BindsModule binds the view model as a
 * ViewModel under its class key, and KeyModule adds a true marker under that same key to the key
 * set.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ShareSlotsViewModel_HiltModules {
  /**
   * Private constructor, so this class only groups the two modules and is never instantiated.
   */
  private ShareSlotsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ShareSlotsViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    public abstract ViewModel binds(ShareSlotsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ShareSlotsViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
