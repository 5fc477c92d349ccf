/*
 * Registers PaymentPreferenceSharedViewModel with Hilt's view model maps through two Dagger
 * modules. BindsModule maps the view model's class key to the instance Dagger builds for it.
 * KeyModule adds the same class key with the value true to a separate key-set map.
 */
package com.nordevio.paymentplugin.payment_preference.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PaymentPreferenceSharedViewModel_HiltModules {
  private PaymentPreferenceSharedViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @LazyClassKey(PaymentPreferenceSharedViewModel.class)
    public abstract ViewModel binds(PaymentPreferenceSharedViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(PaymentPreferenceSharedViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
