/*
 * Builds FetchCalendarPreferencesUseCase objects from one CalendarSettingRepository provider. The
 * constructor or create stores the provider. Each get call resolves it at that moment and passes
 * the repository to newInstance, which calls the use case constructor. Every get therefore yields
 * a new use case, while whether the repository instance is shared depends on the provider's
 * binding.
 */
package com.nordevio.calendarplugin.calendar_preferences.domain.use_case;

import com.nordevio.schedulingengine.repository.CalendarSettingRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FetchCalendarPreferencesUseCase_Factory implements Factory<FetchCalendarPreferencesUseCase> {
  private final Provider<CalendarSettingRepository> calendarSettingRepositoryProvider;

  public FetchCalendarPreferencesUseCase_Factory(
      Provider<CalendarSettingRepository> calendarSettingRepositoryProvider) {
    this.calendarSettingRepositoryProvider = calendarSettingRepositoryProvider;
  }

  @Override
  public FetchCalendarPreferencesUseCase get() {
    return newInstance(calendarSettingRepositoryProvider.get());
  }

  public static FetchCalendarPreferencesUseCase_Factory create(
      Provider<CalendarSettingRepository> calendarSettingRepositoryProvider) {
    return new FetchCalendarPreferencesUseCase_Factory(calendarSettingRepositoryProvider);
  }

  public static FetchCalendarPreferencesUseCase newInstance(
      CalendarSettingRepository calendarSettingRepository) {
    return new FetchCalendarPreferencesUseCase(calendarSettingRepository);
  }
}
