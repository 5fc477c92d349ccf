/*
 * Builds TimeOffOverviewViewModel for Dagger from three providers: a contact repository, a
 * time-off exceptions repository and a common string repository. get() resolves each provider on
 * every call and passes the results, in constructor order, to newInstance, so each get() yields a
 * new view model. create() only wraps the providers and resolves nothing until get() runs.
 */
package com.nordevio.eventplugin.timeOff;

import com.nordevio.contactmodule.domain.repository.IContactRepository;
import com.nordevio.eventplugin.common_repository.CommonStringRepository;
import com.nordevio.workinghours_module.data.api.repo.ITimeOffExceptionsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TimeOffOverviewViewModel_Factory implements Factory<TimeOffOverviewViewModel> {
  private final Provider<IContactRepository> contactRepositoryProvider;

  private final Provider<ITimeOffExceptionsRepository> iTimeOffExceptionRepositoryProvider;

  private final Provider<CommonStringRepository> commonStringRepositoryProvider;

  public TimeOffOverviewViewModel_Factory(
      Provider<IContactRepository> contactRepositoryProvider,
      Provider<ITimeOffExceptionsRepository> iTimeOffExceptionRepositoryProvider,
      Provider<CommonStringRepository> commonStringRepositoryProvider) {
    this.contactRepositoryProvider = contactRepositoryProvider;
    this.iTimeOffExceptionRepositoryProvider = iTimeOffExceptionRepositoryProvider;
    this.commonStringRepositoryProvider = commonStringRepositoryProvider;
  }

  @Override
  public TimeOffOverviewViewModel get() {
    return newInstance(contactRepositoryProvider.get(), iTimeOffExceptionRepositoryProvider.get(), commonStringRepositoryProvider.get());
  }

  public static TimeOffOverviewViewModel_Factory create(
      Provider<IContactRepository> contactRepositoryProvider,
      Provider<ITimeOffExceptionsRepository> iTimeOffExceptionRepositoryProvider,
      Provider<CommonStringRepository> commonStringRepositoryProvider) {
    return new TimeOffOverviewViewModel_Factory(contactRepositoryProvider, iTimeOffExceptionRepositoryProvider, commonStringRepositoryProvider);
  }

  // Static entry point that bypasses the providers for callers that already hold the three
  // dependencies. It runs no null check on its arguments or result, unlike the meeting-service
  // factory's checkNotNullFromProvides.
  public static TimeOffOverviewViewModel newInstance(IContactRepository contactRepository,
      ITimeOffExceptionsRepository iTimeOffExceptionRepository,
      CommonStringRepository commonStringRepository) {
    return new TimeOffOverviewViewModel(contactRepository, iTimeOffExceptionRepository, commonStringRepository);
  }
}
