/*
 * Creates GetWorkingHoursUseCase instances for Dagger from one IWorkingHoursRepository provider;
 * create builds the factory, and get() resolves the repository and calls newInstance, which is
 * also the direct constructor route.
 */
package com.nordevio.calendarplugin.calendar.domain.use_case;

import com.nordevio.workinghours_module.data.api.repo.IWorkingHoursRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetWorkingHoursUseCase_Factory implements Factory<GetWorkingHoursUseCase> {
  private final Provider<IWorkingHoursRepository> workingHoursRepositoryProvider;

  public GetWorkingHoursUseCase_Factory(
      Provider<IWorkingHoursRepository> workingHoursRepositoryProvider) {
    this.workingHoursRepositoryProvider = workingHoursRepositoryProvider;
  }

  @Override
  public GetWorkingHoursUseCase get() {
    // The repository is fetched from the provider on every call and a new use case is returned
    // each time; any scoping comes from the provider, not this factory.
    return newInstance(workingHoursRepositoryProvider.get());
  }

  public static GetWorkingHoursUseCase_Factory create(
      Provider<IWorkingHoursRepository> workingHoursRepositoryProvider) {
    return new GetWorkingHoursUseCase_Factory(workingHoursRepositoryProvider);
  }

  public static GetWorkingHoursUseCase newInstance(
      IWorkingHoursRepository workingHoursRepository) {
    return new GetWorkingHoursUseCase(workingHoursRepository);
  }
}
