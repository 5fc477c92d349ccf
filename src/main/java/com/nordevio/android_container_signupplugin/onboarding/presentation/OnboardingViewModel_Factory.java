/*
 * Dagger factory that builds an OnboardingViewModel from three providers: repository, sync manager
 * and data provider. The providers are stored at construction, and each get() reads all three and
 * hands the values to newInstance. Whether those dependencies are shared between view models
 * depends on how the providers are scoped. The static create wraps providers, while newInstance
 * builds straight from values already in hand.
 */
package com.nordevio.android_container_signupplugin.onboarding.presentation;

import com.nordevio.android_container_signupplugin.onboarding.domain.OnboardingDataProvider;
import com.nordevio.android_container_signupplugin.onboarding.domain.OnboardingRepository;
import com.nordevio.scheduling.SyncManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class OnboardingViewModel_Factory implements Factory<OnboardingViewModel> {
  private final Provider<OnboardingRepository> onboardingRepositoryProvider;

  private final Provider<SyncManager> syncManagerProvider;

  private final Provider<OnboardingDataProvider> dataProvider;

  public OnboardingViewModel_Factory(
      Provider<OnboardingRepository> onboardingRepositoryProvider,
      Provider<SyncManager> syncManagerProvider, Provider<OnboardingDataProvider> dataProvider) {
    this.onboardingRepositoryProvider = onboardingRepositoryProvider;
    this.syncManagerProvider = syncManagerProvider;
    this.dataProvider = dataProvider;
  }

  @Override
  public OnboardingViewModel get() {
    // Providers are read in constructor-parameter order and nothing is cached, so every call
    // yields a new view model.
    return newInstance(onboardingRepositoryProvider.get(), syncManagerProvider.get(), dataProvider.get());
  }

  public static OnboardingViewModel_Factory create(
      Provider<OnboardingRepository> onboardingRepositoryProvider,
      Provider<SyncManager> syncManagerProvider, Provider<OnboardingDataProvider> dataProvider) {
    return new OnboardingViewModel_Factory(onboardingRepositoryProvider, syncManagerProvider, dataProvider);
  }

  // Skips the providers entirely, for callers that already hold all three dependencies.
  public static OnboardingViewModel newInstance(OnboardingRepository onboardingRepository,
      SyncManager syncManager, OnboardingDataProvider dataProvider) {
    return new OnboardingViewModel(onboardingRepository, syncManager, dataProvider);
  }
}
