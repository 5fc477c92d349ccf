/*
 * Registers SubscriptionRetryModalViewModel with Hilt through two modules: BindsModule adds it to
 * the view model map under a lazy class key, and KeyModule adds a true entry under the same key to
 * the key-set map.
 */
package com.nordevio.container.presentation.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SubscriptionRetryModalViewModel_HiltModules {
  private SubscriptionRetryModalViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The binding only maps SubscriptionRetryModalViewModel to the ViewModel type, and
     * construction comes from the binding for the view model itself.
     */
    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @LazyClassKey(SubscriptionRetryModalViewModel.class)
    public abstract ViewModel binds(SubscriptionRetryModalViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always returns true, so only the presence of the key distinguishes this entry.
     */
    @Provides
    @IntoMap

    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(SubscriptionRetryModalViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
