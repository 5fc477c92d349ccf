/*
 * Registers TwoFactorEnforcementViewModel with Hilt's view model maps. BindsModule puts the view
 * model into the ViewModel map marked HiltViewModelMap. KeyModule adds a true entry under the same
 * class key to the KeySet map. Both modules use a lazy class key, so the key is the class-name
 * string.
 */
package com.nordevio.twofactorenforcement;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TwoFactorEnforcementViewModel_HiltModules {
  private TwoFactorEnforcementViewModel_HiltModules() {  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(
        TwoFactorEnforcementViewModel.class
    )
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    public abstract ViewModel binds(TwoFactorEnforcementViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(
        TwoFactorEnforcementViewModel.class
    )
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
