/*
 * Supplies FetchLatestEventOrTimeOffCase to Dagger by combining an EventsRepository provider with
 * an ITimeOffExceptionsRepository provider; get() resolves both and forwards them through
 * newInstance to the constructor, and newInstance also lets callers build the use case directly
 * from ready repositories.
 */
package com.nordevio.calendarplugin.calendar.domain.use_case;

import com.nordevio.schedulingengine.repository.EventsRepository;
import com.nordevio.workinghours_module.data.api.repo.ITimeOffExceptionsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FetchLatestEventOrTimeOffCase_Factory implements Factory<FetchLatestEventOrTimeOffCase> {
  private final Provider<EventsRepository> eventsRepositoryProvider;

  /**
   * Provider of the time-off repository, read again on every get() call.
   */
  private final Provider<ITimeOffExceptionsRepository> timeOffRepositoryProvider;

  public FetchLatestEventOrTimeOffCase_Factory(
      Provider<EventsRepository> eventsRepositoryProvider,
      Provider<ITimeOffExceptionsRepository> timeOffRepositoryProvider) {
    this.eventsRepositoryProvider = eventsRepositoryProvider;
    this.timeOffRepositoryProvider = timeOffRepositoryProvider;
  }

  @Override
  public FetchLatestEventOrTimeOffCase get() {
    // The events repository goes first and the time-off repository second, matching the
    // constructor; since the two types differ, swapping them would not compile.
    return newInstance(eventsRepositoryProvider.get(), timeOffRepositoryProvider.get());
  }

  public static FetchLatestEventOrTimeOffCase_Factory create(
      Provider<EventsRepository> eventsRepositoryProvider,
      Provider<ITimeOffExceptionsRepository> timeOffRepositoryProvider) {
    return new FetchLatestEventOrTimeOffCase_Factory(eventsRepositoryProvider, timeOffRepositoryProvider);
  }

  public static FetchLatestEventOrTimeOffCase newInstance(EventsRepository eventsRepository,
      ITimeOffExceptionsRepository timeOffRepository) {
    return new FetchLatestEventOrTimeOffCase(eventsRepository, timeOffRepository);
  }
}
