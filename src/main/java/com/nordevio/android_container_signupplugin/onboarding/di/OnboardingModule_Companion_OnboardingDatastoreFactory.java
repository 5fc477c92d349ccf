/*
 * Supplies the DataStore<OnboardingState> binding: get() takes a Context from its provider and
 * delegates to OnboardingModule.Companion.onboardingDatastore, whose result is checked for null
 * before it is returned.
 */
package com.nordevio.android_container_signupplugin.onboarding.di;

import android.content.Context;

import androidx.datastore.core.DataStore;

import com.nordevio.android_container_signupplugin.onboarding.presentation.compose.OnboardingState;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class OnboardingModule_Companion_OnboardingDatastoreFactory implements Factory<DataStore<OnboardingState>> {
  private final Provider<Context> contextProvider;

  public OnboardingModule_Companion_OnboardingDatastoreFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DataStore<OnboardingState> get() {
    return onboardingDatastore(contextProvider.get());
  }

  public static OnboardingModule_Companion_OnboardingDatastoreFactory create(
      Provider<Context> contextProvider) {
    return new OnboardingModule_Companion_OnboardingDatastoreFactory(contextProvider);
  }

  public static DataStore<OnboardingState> onboardingDatastore(Context context) {
    // checkNotNullFromProvides throws if the provider method returns null, so a null DataStore
    // fails here at injection time instead of at its first use.
    return Preconditions.checkNotNullFromProvides(OnboardingModule.Companion.onboardingDatastore(context));
  }
}
