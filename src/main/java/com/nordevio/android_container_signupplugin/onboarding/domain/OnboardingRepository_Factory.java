/*
 * Constructs OnboardingRepository for Dagger from six dependencies: the onboarding-state
 * DataStore, the contact, working-hours and time-zone repositories, an OnboardingDataProvider and
 * a SessionManager. A factory instance keeps one Provider per dependency and resolves all of them
 * on every get(), while create() builds such a factory from providers and newInstance() constructs
 * the repository directly from resolved values. Both paths pass the arguments in the one fixed
 * order that the OnboardingRepository constructor takes.
 */
package com.nordevio.android_container_signupplugin.onboarding.domain;

import androidx.datastore.core.DataStore;

import com.nordevio.android.session.SessionManager;
import com.nordevio.android_container_signupplugin.onboarding.presentation.compose.OnboardingState;
import com.nordevio.contactmodule.domain.repository.IContactRepository;
import com.nordevio.workinghours_module.data.api.repo.ITimeZoneRepository;
import com.nordevio.workinghours_module.data.api.repo.IWorkingHoursRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OnboardingRepository_Factory implements Factory<OnboardingRepository> {
  /**
   * Yields a DataStore of the same type that OnboardingModule_Companion_OnboardingDatastoreFactory
   * produces.
   */
  private final Provider<DataStore<OnboardingState>> onboardingStateDataStoreProvider;

  private final Provider<IContactRepository> contactRepositoryProvider;

  private final Provider<IWorkingHoursRepository> workingHoursRepositoryProvider;

  private final Provider<ITimeZoneRepository> timeZoneRepositoryProvider;

  /**
   * Holds the provider, not the data provider itself; get() calls its get() to obtain the
   * OnboardingDataProvider.
   */
  private final Provider<OnboardingDataProvider> onboardingDataProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public OnboardingRepository_Factory(
      Provider<DataStore<OnboardingState>> onboardingStateDataStoreProvider,
      Provider<IContactRepository> contactRepositoryProvider,
      Provider<IWorkingHoursRepository> workingHoursRepositoryProvider,
      Provider<ITimeZoneRepository> timeZoneRepositoryProvider,
      Provider<OnboardingDataProvider> onboardingDataProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.onboardingStateDataStoreProvider = onboardingStateDataStoreProvider;
    this.contactRepositoryProvider = contactRepositoryProvider;
    this.workingHoursRepositoryProvider = workingHoursRepositoryProvider;
    this.timeZoneRepositoryProvider = timeZoneRepositoryProvider;
    this.onboardingDataProvider = onboardingDataProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public OnboardingRepository get() {
    // Resolves every provider in field order and hands the results straight to newInstance; a
    // provider that throws stops construction before any repository exists.
    return newInstance(onboardingStateDataStoreProvider.get(), contactRepositoryProvider.get(), workingHoursRepositoryProvider.get(), timeZoneRepositoryProvider.get(), onboardingDataProvider.get(), sessionManagerProvider.get());
  }

  public static OnboardingRepository_Factory create(
      Provider<DataStore<OnboardingState>> onboardingStateDataStoreProvider,
      Provider<IContactRepository> contactRepositoryProvider,
      Provider<IWorkingHoursRepository> workingHoursRepositoryProvider,
      Provider<ITimeZoneRepository> timeZoneRepositoryProvider,
      Provider<OnboardingDataProvider> onboardingDataProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new OnboardingRepository_Factory(onboardingStateDataStoreProvider, contactRepositoryProvider, workingHoursRepositoryProvider, timeZoneRepositoryProvider, onboardingDataProvider, sessionManagerProvider);
  }

  /**
   * Takes dependencies that are already resolved, so code holding instances instead of providers
   * can build the repository without a factory object.
   */
  public static OnboardingRepository newInstance(
      DataStore<OnboardingState> onboardingStateDataStore,
      IContactRepository contactRepository,
      IWorkingHoursRepository workingHoursRepository,
      ITimeZoneRepository timeZoneRepository, OnboardingDataProvider onboardingDataProvider,
      SessionManager sessionManager) {
    return new OnboardingRepository(onboardingStateDataStore, contactRepository, workingHoursRepository, timeZoneRepository, onboardingDataProvider, sessionManager);
  }
}
