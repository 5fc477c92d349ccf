/*
 * Supplies CalendarPreferenceCases to Dagger from a CalendarSettingRepository. get pulls the
 * repository from its provider and passes it to the static method, which calls
 * CalendarUseCasesModule.INSTANCE.provideCalendarPreferenceUseCases. create only wraps the
 * constructor.
 */
package com.nordevio.calendarplugin.di;

import com.nordevio.calendarplugin.calendar_preferences.domain.use_case.CalendarPreferenceCases;
import com.nordevio.schedulingengine.repository.CalendarSettingRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class CalendarUseCasesModule_ProvideCalendarPreferenceUseCasesFactory implements Factory<CalendarPreferenceCases> {
  private final Provider<CalendarSettingRepository> calendarSettingRepositoryProvider;

  public CalendarUseCasesModule_ProvideCalendarPreferenceUseCasesFactory(
      Provider<CalendarSettingRepository> calendarSettingRepositoryProvider) {
    this.calendarSettingRepositoryProvider = calendarSettingRepositoryProvider;
  }

  @Override
  public CalendarPreferenceCases get() {
    // The repository is fetched from its provider at each call, so this class caches neither the
    // repository nor the result.
    return provideCalendarPreferenceUseCases(calendarSettingRepositoryProvider.get());
  }

  public static CalendarUseCasesModule_ProvideCalendarPreferenceUseCasesFactory create(
      Provider<CalendarSettingRepository> calendarSettingRepositoryProvider) {
    return new CalendarUseCasesModule_ProvideCalendarPreferenceUseCasesFactory(calendarSettingRepositoryProvider);
  }

  public static CalendarPreferenceCases provideCalendarPreferenceUseCases(
      CalendarSettingRepository calendarSettingRepository) {
    // The static form can be called with a repository directly. A null from the module throws
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(CalendarUseCasesModule.INSTANCE.provideCalendarPreferenceUseCases(calendarSettingRepository));
  }
}
