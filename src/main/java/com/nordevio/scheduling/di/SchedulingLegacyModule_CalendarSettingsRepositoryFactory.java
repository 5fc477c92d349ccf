/*
 * Supplies a CalendarSettingRepository for injection by asking SchedulingLegacyModule.INSTANCE to
 * build one from a Context, which is taken from contextProvider only when get() runs, not when the
 * factory is made.
 */
package com.nordevio.scheduling.di;

import android.content.Context;

import com.nordevio.schedulingengine.repository.CalendarSettingRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SchedulingLegacyModule_CalendarSettingsRepositoryFactory implements Factory<CalendarSettingRepository> {
  /**
   * Only the provider is stored, so the Context is looked up again on every get() call and no
   * repository is cached here.
   */
  private final Provider<Context> contextProvider;

  public SchedulingLegacyModule_CalendarSettingsRepositoryFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CalendarSettingRepository get() {
    return calendarSettingsRepository(contextProvider.get());
  }

  public static SchedulingLegacyModule_CalendarSettingsRepositoryFactory create(
      Provider<Context> contextProvider) {
    return new SchedulingLegacyModule_CalendarSettingsRepositoryFactory(contextProvider);
  }

  /**
   * Static entry point that callers can use without a factory object; if the module method returns
   * null, checkNotNullFromProvides throws a NullPointerException instead of handing null to the
   * consumer.
   */
  public static CalendarSettingRepository calendarSettingsRepository(Context context) {
    return Preconditions.checkNotNullFromProvides(SchedulingLegacyModule.INSTANCE.calendarSettingsRepository(context));
  }
}
