/*
 * Supplies an ITimeOffExceptionsRepository from SchedulingLegacyModule.INSTANCE.timeOffRepository,
 * built from a Context obtained at the moment get() runs.
 */
package com.nordevio.scheduling.di;

import android.content.Context;

import com.nordevio.workinghours_module.data.api.repo.ITimeOffExceptionsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SchedulingLegacyModule_TimeOffRepositoryFactory implements Factory<ITimeOffExceptionsRepository> {
  /**
   * Kept unresolved so no Context is required to build the factory; each get() fetches it again
   * and no repository is retained.
   */
  private final Provider<Context> contextProvider;

  public SchedulingLegacyModule_TimeOffRepositoryFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ITimeOffExceptionsRepository get() {
    return timeOffRepository(contextProvider.get());
  }

  public static SchedulingLegacyModule_TimeOffRepositoryFactory create(
      Provider<Context> contextProvider) {
    return new SchedulingLegacyModule_TimeOffRepositoryFactory(contextProvider);
  }

  /**
   * Static route shared with get(); checkNotNullFromProvides throws a NullPointerException if the
   * module returns null.
   */
  public static ITimeOffExceptionsRepository timeOffRepository(Context context) {
    return Preconditions.checkNotNullFromProvides(SchedulingLegacyModule.INSTANCE.timeOffRepository(context));
  }
}
