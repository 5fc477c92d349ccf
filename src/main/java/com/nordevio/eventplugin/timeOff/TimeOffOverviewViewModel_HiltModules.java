/*
 * Registers TimeOffOverviewViewModel with Hilt's view-model maps in two parts. BindsModule maps
 * the view model's class key to the instance, typed as ViewModel. KeyModule puts true under the
 * same key in the key set. The private constructors keep these holders from being instantiated.
 */
package com.nordevio.eventplugin.timeOff;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TimeOffOverviewViewModel_HiltModules {
  private TimeOffOverviewViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TimeOffOverviewViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    public abstract ViewModel binds(TimeOffOverviewViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TimeOffOverviewViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
