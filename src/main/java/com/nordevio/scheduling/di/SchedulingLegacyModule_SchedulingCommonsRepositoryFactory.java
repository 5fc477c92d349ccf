/*
 * Supplies a SchedulingCommonsRepository by giving SchedulingLegacyModule.INSTANCE a Context,
 * fetched from contextProvider each time get() is called.
 */
package com.nordevio.scheduling.di;

import android.content.Context;

import com.nordevio.schedulingcommons.repository.SchedulingCommonsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SchedulingLegacyModule_SchedulingCommonsRepositoryFactory implements Factory<SchedulingCommonsRepository> {
  /**
   * Unresolved until get(); this lets the factory exist before a Context is available and means
   * nothing is cached between requests.
   */
  private final Provider<Context> contextProvider;

  public SchedulingLegacyModule_SchedulingCommonsRepositoryFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SchedulingCommonsRepository get() {
    // Delegates to the static method so the null check below applies to this path too.
    return schedulingCommonsRepository(contextProvider.get());
  }

  public static SchedulingLegacyModule_SchedulingCommonsRepositoryFactory create(
      Provider<Context> contextProvider) {
    return new SchedulingLegacyModule_SchedulingCommonsRepositoryFactory(contextProvider);
  }

  /**
   * Callable directly with a Context; checkNotNullFromProvides throws a NullPointerException if
   * the module yields null.
   */
  public static SchedulingCommonsRepository schedulingCommonsRepository(Context context) {
    return Preconditions.checkNotNullFromProvides(SchedulingLegacyModule.INSTANCE.schedulingCommonsRepository(context));
  }
}
