/*
 * Builds CreateSlotUseCase instances for Dagger from a SharedSlotsRepository provider and a
 * CalendarDateProvider provider; create stores both providers, and get() resolves them and hands
 * them to newInstance, which calls the constructor.
 */
package com.nordevio.calendarplugin.calendar.domain.use_case;

import com.nordevio.calendarplugin.utils.CalendarDateProvider;
import com.nordevio.schedulingengine.domain.SharedSlotsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CreateSlotUseCase_Factory implements Factory<CreateSlotUseCase> {
  private final Provider<SharedSlotsRepository> sharedSlotsRepositoryProvider;

  /**
   * Provider that yields the CalendarDateProvider passed as the use case's second constructor
   * argument.
   */
  private final Provider<CalendarDateProvider> dateProvider;

  public CreateSlotUseCase_Factory(Provider<SharedSlotsRepository> sharedSlotsRepositoryProvider,
      Provider<CalendarDateProvider> dateProvider) {
    this.sharedSlotsRepositoryProvider = sharedSlotsRepositoryProvider;
    this.dateProvider = dateProvider;
  }

  @Override
  public CreateSlotUseCase get() {
    // Each call resolves both providers and returns a new use case; nothing is kept between calls.
    return newInstance(sharedSlotsRepositoryProvider.get(), dateProvider.get());
  }

  public static CreateSlotUseCase_Factory create(
      Provider<SharedSlotsRepository> sharedSlotsRepositoryProvider,
      Provider<CalendarDateProvider> dateProvider) {
    return new CreateSlotUseCase_Factory(sharedSlotsRepositoryProvider, dateProvider);
  }

  public static CreateSlotUseCase newInstance(
      SharedSlotsRepository sharedSlotsRepository, CalendarDateProvider dateProvider) {
    return new CreateSlotUseCase(sharedSlotsRepository, dateProvider);
  }
}
