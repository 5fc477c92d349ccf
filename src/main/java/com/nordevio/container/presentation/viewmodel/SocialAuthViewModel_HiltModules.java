/*
 * Registers SocialAuthViewModel with Hilt: BindsModule maps it as a ViewModel under a lazy class
 * key, and KeyModule contributes a true entry for the same key to the key-set map.
 */
package com.nordevio.container.presentation.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SocialAuthViewModel_HiltModules {
  private SocialAuthViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This abstract binding only maps the SocialAuthViewModel binding to the ViewModel type, with
     * no construction logic of its own.
     */
    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @LazyClassKey(SocialAuthViewModel.class)
    public abstract ViewModel binds(SocialAuthViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is fixed at true, so an entry matters only by its key.
     */
    @Provides
    @IntoMap

    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(SocialAuthViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
