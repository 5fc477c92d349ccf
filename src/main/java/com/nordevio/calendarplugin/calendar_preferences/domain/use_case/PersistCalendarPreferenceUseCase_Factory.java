/*
 * Builds PersistCalendarPreferenceUseCase objects from a CalendarSettingRepository provider and a
 * SessionManager provider. Both are stored unresolved, and each get call resolves them and passes
 * the results to newInstance, which calls the use case constructor, so every call yields a new use
 * case.
 */
package com.nordevio.calendarplugin.calendar_preferences.domain.use_case;

import com.nordevio.android.session.SessionManager;
import com.nordevio.schedulingengine.repository.CalendarSettingRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PersistCalendarPreferenceUseCase_Factory implements Factory<PersistCalendarPreferenceUseCase> {
  private final Provider<CalendarSettingRepository> calendarSettingRepositoryProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public PersistCalendarPreferenceUseCase_Factory(
      Provider<CalendarSettingRepository> calendarSettingRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.calendarSettingRepositoryProvider = calendarSettingRepositoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public PersistCalendarPreferenceUseCase get() {
    // Resolves the repository first and the session manager second, matching the constructor's
    // parameter order.
    return newInstance(calendarSettingRepositoryProvider.get(), sessionManagerProvider.get());
  }

  public static PersistCalendarPreferenceUseCase_Factory create(
      Provider<CalendarSettingRepository> calendarSettingRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new PersistCalendarPreferenceUseCase_Factory(calendarSettingRepositoryProvider, sessionManagerProvider);
  }

  public static PersistCalendarPreferenceUseCase newInstance(
      CalendarSettingRepository calendarSettingRepository, SessionManager sessionManager) {
    return new PersistCalendarPreferenceUseCase(calendarSettingRepository, sessionManager);
  }
}
