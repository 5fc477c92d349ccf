/*
 * Registers TeamSearchViewModel in Hilt's view model maps. BindsModule puts the view model into
 * the map of ViewModel bindings under its class key. KeyModule adds the same class key to the key
 * set.
 */
package com.nordevio.calendarplugin.team_search.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TeamSearchViewModel_HiltModules {
  private TeamSearchViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TeamSearchViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    public abstract ViewModel binds(TeamSearchViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Only the presence of the key in the set matters here, and the value is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(TeamSearchViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
