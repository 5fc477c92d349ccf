/*
 * Registers AccountVerificationReminderViewModel in Hilt's view model maps in two parts that share
 * one lazy class key. KeyModule adds a true entry to the key set, and BindsModule maps the same
 * key to the view model bound as a plain ViewModel. Neither holder class can be instantiated,
 * because each has only a private constructor.
 */
package com.nordevio.account_verification.presentation.reminder.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AccountVerificationReminderViewModel_HiltModules {
  private AccountVerificationReminderViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AccountVerificationReminderViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AccountVerificationReminderViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    public abstract ViewModel binds(AccountVerificationReminderViewModel viewModel);
  }
}
