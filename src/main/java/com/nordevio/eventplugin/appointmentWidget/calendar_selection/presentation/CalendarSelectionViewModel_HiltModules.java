/*
 * Registers CalendarSelectionViewModel with Hilt's view model lookup through two Dagger modules.
 * One binds the class into the map of ViewModel keyed by class. The other adds the same key to the
 * key set with the value true.
 */
package com.nordevio.eventplugin.appointmentWidget.calendar_selection.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CalendarSelectionViewModel_HiltModules {
  /**
   * Only holds the nested modules, and the private constructor prevents instances.
   */
  private CalendarSelectionViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CalendarSelectionViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    public abstract ViewModel binds(CalendarSelectionViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CalendarSelectionViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
