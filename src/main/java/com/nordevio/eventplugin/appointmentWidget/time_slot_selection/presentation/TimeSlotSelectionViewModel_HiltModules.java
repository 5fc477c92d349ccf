/*
 * Registers TimeSlotSelectionViewModel with Hilt's view-model lookup under one lazy class key.
 * BindsModule puts the view model itself into the HiltViewModelMap, and KeyModule adds a constant
 * true under the same key to its key set. The outer class and both modules have private
 * constructors, so none of them can be created from outside.
 */
package com.nordevio.eventplugin.appointmentWidget.time_slot_selection.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TimeSlotSelectionViewModel_HiltModules {
  private TimeSlotSelectionViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TimeSlotSelectionViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    public abstract ViewModel binds(TimeSlotSelectionViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TimeSlotSelectionViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
