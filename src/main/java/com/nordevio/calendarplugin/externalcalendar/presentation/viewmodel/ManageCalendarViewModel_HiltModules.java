/*
 * Registers ManageCalendarViewModel with Hilt through two nested Dagger modules. BindsModule puts
 * the view model into the HiltViewModelMap under a lazy class key. KeyModule adds the same class
 * key, with the value true, to the KeySet map.
 */
package com.nordevio.calendarplugin.externalcalendar.presentation.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * This class aggregates Hilt modules.
 */
public final class ManageCalendarViewModel_HiltModules {
  private ManageCalendarViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ManageCalendarViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    public abstract ViewModel binds(ManageCalendarViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ManageCalendarViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
