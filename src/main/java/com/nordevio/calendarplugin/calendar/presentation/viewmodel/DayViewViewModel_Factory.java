/*
 * Builds DayViewViewModel objects from three dependencies. The constructor stores a provider for
 * each one; get takes one value from each, in order, and hands them to newInstance, which calls
 * the view model constructor. create wraps the constructor, and each get yields a new view model.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel;

import com.nordevio.calendarplugin.calendar_preferences.domain.use_case.FetchCalendarPreferencesUseCase;
import com.nordevio.calendarplugin.calendar_preferences.domain.use_case.PersistCalendarPreferenceUseCase;
import com.nordevio.network.observer.NetworkObserver;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class DayViewViewModel_Factory implements Factory<DayViewViewModel> {
  // Named fetchCalendarDataProvider but typed as a provider of FetchCalendarPreferencesUseCase.
  // The same name is carried into newInstance unchanged.
  private final Provider<FetchCalendarPreferencesUseCase> fetchCalendarDataProvider;

  private final Provider<PersistCalendarPreferenceUseCase> persistCalendarPreferenceProvider;

  private final Provider<NetworkObserver> networkObserverProvider;

  public DayViewViewModel_Factory(
      Provider<FetchCalendarPreferencesUseCase> fetchCalendarDataProvider,
      Provider<PersistCalendarPreferenceUseCase> persistCalendarPreferenceProvider,
      Provider<NetworkObserver> networkObserverProvider) {
    this.fetchCalendarDataProvider = fetchCalendarDataProvider;
    this.persistCalendarPreferenceProvider = persistCalendarPreferenceProvider;
    this.networkObserverProvider = networkObserverProvider;
  }

  // The three get calls run left to right, so if persistCalendarPreferenceProvider throws,
  // networkObserverProvider is never asked and no view model is built.
  @Override
  public DayViewViewModel get() {
    return newInstance(fetchCalendarDataProvider.get(), persistCalendarPreferenceProvider.get(), networkObserverProvider.get());
  }

  public static DayViewViewModel_Factory create(
      Provider<FetchCalendarPreferencesUseCase> fetchCalendarDataProvider,
      Provider<PersistCalendarPreferenceUseCase> persistCalendarPreferenceProvider,
      Provider<NetworkObserver> networkObserverProvider) {
    return new DayViewViewModel_Factory(fetchCalendarDataProvider, persistCalendarPreferenceProvider, networkObserverProvider);
  }

  // Despite the Provider suffix, these parameters are the plain values, not providers. They go
  // unchanged and in order to DayViewViewModel's constructor.
  public static DayViewViewModel newInstance(
      FetchCalendarPreferencesUseCase fetchCalendarDataProvider,
      PersistCalendarPreferenceUseCase persistCalendarPreferenceProvider,
      NetworkObserver networkObserverProvider) {
    return new DayViewViewModel(fetchCalendarDataProvider, persistCalendarPreferenceProvider, networkObserverProvider);
  }
}
