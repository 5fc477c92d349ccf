/*
 * Supplies an IWorkingHoursRepository from SchedulingLegacyModule.INSTANCE, built from a Context
 * that contextProvider returns each time get() is invoked.
 */
package com.nordevio.scheduling.di;

import android.content.Context;

import com.nordevio.workinghours_module.data.api.repo.IWorkingHoursRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SchedulingLegacyModule_WorkingHoursRepositoryFactory implements Factory<IWorkingHoursRepository> {
  /**
   * Stored unresolved, so the factory can be created before a Context exists; every get() performs
   * a fresh lookup and nothing is cached.
   */
  private final Provider<Context> contextProvider;

  public SchedulingLegacyModule_WorkingHoursRepositoryFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public IWorkingHoursRepository get() {
    return workingHoursRepository(contextProvider.get());
  }

  public static SchedulingLegacyModule_WorkingHoursRepositoryFactory create(
      Provider<Context> contextProvider) {
    return new SchedulingLegacyModule_WorkingHoursRepositoryFactory(contextProvider);
  }

  /**
   * Shared by get() and direct callers; checkNotNullFromProvides throws a NullPointerException if
   * the module gives back null instead of a repository.
   */
  public static IWorkingHoursRepository workingHoursRepository(Context context) {
    return Preconditions.checkNotNullFromProvides(SchedulingLegacyModule.INSTANCE.workingHoursRepository(context));
  }
}
