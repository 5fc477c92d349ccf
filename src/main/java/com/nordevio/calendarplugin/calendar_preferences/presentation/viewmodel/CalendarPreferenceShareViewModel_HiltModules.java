/*
 * Registers CalendarPreferenceShareViewModel with Hilt's ViewModel lookup through two Dagger
 * modules. BindsModule puts the ViewModel into the ViewModel map, keyed by its class. KeyModule
 * adds the same class key with the value true to the map marked KeySet. Both use LazyClassKey, so
 * each key is the class name string instead of a loaded Class.
 */
package com.nordevio.calendarplugin.calendar_preferences.presentation.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CalendarPreferenceShareViewModel_HiltModules {
  /**
   * A private constructor, so this outer holder of the two modules is never instantiated.
   */
  private CalendarPreferenceShareViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CalendarPreferenceShareViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    public abstract ViewModel binds(CalendarPreferenceShareViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CalendarPreferenceShareViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    public static boolean provide() {
      // The constant true is the entry's value; what the KeySet map records is that this class key
      // exists.
      return true;
    }
  }
}
