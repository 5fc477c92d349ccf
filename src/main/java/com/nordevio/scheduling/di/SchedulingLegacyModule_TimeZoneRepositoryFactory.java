/*
 * Supplies an ITimeZoneRepository by handing a Context, read from contextProvider when get() is
 * called, to SchedulingLegacyModule.INSTANCE.timeZoneRepository.
 */
package com.nordevio.scheduling.di;

import android.content.Context;

import com.nordevio.workinghours_module.data.api.repo.ITimeZoneRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SchedulingLegacyModule_TimeZoneRepositoryFactory implements Factory<ITimeZoneRepository> {
  /**
   * Only the provider is held; the Context is resolved per request, and this factory does not keep
   * the repository it returns.
   */
  private final Provider<Context> contextProvider;

  public SchedulingLegacyModule_TimeZoneRepositoryFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ITimeZoneRepository get() {
    return timeZoneRepository(contextProvider.get());
  }

  public static SchedulingLegacyModule_TimeZoneRepositoryFactory create(
      Provider<Context> contextProvider) {
    return new SchedulingLegacyModule_TimeZoneRepositoryFactory(contextProvider);
  }

  /**
   * Callable directly with a Context; a null return from the module is turned into a
   * NullPointerException by checkNotNullFromProvides.
   */
  public static ITimeZoneRepository timeZoneRepository(Context context) {
    return Preconditions.checkNotNullFromProvides(SchedulingLegacyModule.INSTANCE.timeZoneRepository(context));
  }
}
