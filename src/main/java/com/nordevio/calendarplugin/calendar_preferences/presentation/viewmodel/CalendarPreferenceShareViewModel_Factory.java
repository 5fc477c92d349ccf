/*
 * Builds CalendarPreferenceShareViewModel instances for Dagger from five Providers: a string
 * repository, a fetch-preferences use case, a persist-preference use case, a network observer and
 * a session manager. The constructor only stores the Providers. Each get call asks every Provider
 * for a value and passes the results to newInstance in a fixed order. create is the static entry
 * point that wraps the constructor. newInstance builds the ViewModel directly from dependencies
 * that are already resolved.
 */
package com.nordevio.calendarplugin.calendar_preferences.presentation.viewmodel;

import com.nordevio.android.session.SessionManager;
import com.nordevio.calendarplugin.calendar_preferences.domain.use_case.FetchCalendarPreferencesUseCase;
import com.nordevio.calendarplugin.calendar_preferences.domain.use_case.PersistCalendarPreferenceUseCase;
import com.nordevio.calendarplugin.utils.StringRepository;
import com.nordevio.network.observer.NetworkObserver;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CalendarPreferenceShareViewModel_Factory implements Factory<CalendarPreferenceShareViewModel> {
  // Providers are held instead of resolved values, so no dependency is requested until get runs.
  private final Provider<StringRepository> stringRepositoryProvider;

  private final Provider<FetchCalendarPreferencesUseCase> fetchPreferencesProvider;

  private final Provider<PersistCalendarPreferenceUseCase> persistPreferencesProvider;

  private final Provider<NetworkObserver> networkObserverProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public CalendarPreferenceShareViewModel_Factory(
      Provider<StringRepository> stringRepositoryProvider,
      Provider<FetchCalendarPreferencesUseCase> fetchPreferencesProvider,
      Provider<PersistCalendarPreferenceUseCase> persistPreferencesProvider,
      Provider<NetworkObserver> networkObserverProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.stringRepositoryProvider = stringRepositoryProvider;
    this.fetchPreferencesProvider = fetchPreferencesProvider;
    this.persistPreferencesProvider = persistPreferencesProvider;
    this.networkObserverProvider = networkObserverProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public CalendarPreferenceShareViewModel get() {
    // Every Provider is asked again on each call, so whether two ViewModels share a dependency
    // depends on how that Provider is bound, not on this factory.
    return newInstance(stringRepositoryProvider.get(), fetchPreferencesProvider.get(), persistPreferencesProvider.get(), networkObserverProvider.get(), sessionManagerProvider.get());
  }

  public static CalendarPreferenceShareViewModel_Factory create(
      Provider<StringRepository> stringRepositoryProvider,
      Provider<FetchCalendarPreferencesUseCase> fetchPreferencesProvider,
      Provider<PersistCalendarPreferenceUseCase> persistPreferencesProvider,
      Provider<NetworkObserver> networkObserverProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new CalendarPreferenceShareViewModel_Factory(stringRepositoryProvider, fetchPreferencesProvider, persistPreferencesProvider, networkObserverProvider, sessionManagerProvider);
  }

  // A static method, so the ViewModel can be built from explicit dependencies without any
  // Provider; the argument order must match the ViewModel constructor.
  public static CalendarPreferenceShareViewModel newInstance(StringRepository stringRepository,
      FetchCalendarPreferencesUseCase fetchPreferences,
      PersistCalendarPreferenceUseCase persistPreferences, NetworkObserver networkObserver,
      SessionManager sessionManager) {
    return new CalendarPreferenceShareViewModel(stringRepository, fetchPreferences, persistPreferences, networkObserver, sessionManager);
  }
}
