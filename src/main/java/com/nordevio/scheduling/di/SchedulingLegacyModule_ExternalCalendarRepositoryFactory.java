/*
 * Supplies an ExternalCalendarRepository for injection, built by SchedulingLegacyModule.INSTANCE
 * from a Context that contextProvider returns at request time.
 */
package com.nordevio.scheduling.di;

import android.content.Context;

import com.nordevio.schedulingengine.externalcalendar.data.ExternalCalendarRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SchedulingLegacyModule_ExternalCalendarRepositoryFactory implements Factory<ExternalCalendarRepository> {
  /**
   * Only the provider is kept, so the factory can be built before any Context exists; the lookup
   * happens inside get().
   */
  private final Provider<Context> contextProvider;

  public SchedulingLegacyModule_ExternalCalendarRepositoryFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ExternalCalendarRepository get() {
    // Each call produces a fresh module call; nothing here reuses an earlier repository.
    return externalCalendarRepository(contextProvider.get());
  }

  public static SchedulingLegacyModule_ExternalCalendarRepositoryFactory create(
      Provider<Context> contextProvider) {
    return new SchedulingLegacyModule_ExternalCalendarRepositoryFactory(contextProvider);
  }

  /**
   * Static route that skips the factory object; checkNotNullFromProvides throws a
   * NullPointerException if the module returns null.
   */
  public static ExternalCalendarRepository externalCalendarRepository(Context context) {
    return Preconditions.checkNotNullFromProvides(SchedulingLegacyModule.INSTANCE.externalCalendarRepository(context));
  }
}
