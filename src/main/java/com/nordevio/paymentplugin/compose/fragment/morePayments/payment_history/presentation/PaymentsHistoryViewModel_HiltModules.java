/*
 * Registers PaymentsHistoryViewModel through two Dagger modules under the same lazy class key:
 * BindsModule binds it into the view model map as a ViewModel, and KeyModule adds its key to the
 * key-set map.
 */
package com.nordevio.paymentplugin.compose.fragment.morePayments.payment_history.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PaymentsHistoryViewModel_HiltModules {
  private PaymentsHistoryViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @LazyClassKey(PaymentsHistoryViewModel.class)
    public abstract ViewModel binds(PaymentsHistoryViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(PaymentsHistoryViewModel.class)
    public static boolean provide() {
      // The value is a constant true, so the entries in this set are alike and differ only by key.
      return true;
    }
  }
}
