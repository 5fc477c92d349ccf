/*
 * Builds CalendarPreferenceHelper objects for Dagger around a CalendarSettingRepository. The
 * factory keeps the repository provider. get reads it once per call and passes the repository to
 * newInstance, which calls the helper's constructor. Unlike the argument-free factories, create
 * makes a new factory for each provider it is given.
 */
package com.nordevio.calendarplugin.utils;

import com.nordevio.schedulingengine.repository.CalendarSettingRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CalendarPreferenceHelper_Factory implements Factory<CalendarPreferenceHelper> {
  private final Provider<CalendarSettingRepository> calendarSettingRepositoryProvider;

  public CalendarPreferenceHelper_Factory(
      Provider<CalendarSettingRepository> calendarSettingRepositoryProvider) {
    this.calendarSettingRepositoryProvider = calendarSettingRepositoryProvider;
  }

  @Override
  public CalendarPreferenceHelper get() {
    return newInstance(calendarSettingRepositoryProvider.get());
  }

  public static CalendarPreferenceHelper_Factory create(
      Provider<CalendarSettingRepository> calendarSettingRepositoryProvider) {
    return new CalendarPreferenceHelper_Factory(calendarSettingRepositoryProvider);
  }

  public static CalendarPreferenceHelper newInstance(
      CalendarSettingRepository calendarSettingRepository) {
    return new CalendarPreferenceHelper(calendarSettingRepository);
  }
}
