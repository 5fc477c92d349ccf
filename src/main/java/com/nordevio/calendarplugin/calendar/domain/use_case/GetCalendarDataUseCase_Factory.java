/*
 * Assembles GetCalendarDataUseCase for Dagger from six providers: time-off exceptions, events,
 * scheduling commons, contacts, staff order and a network observer. The constructor stores the
 * providers, get() resolves all six on each call and passes them in constructor order to
 * newInstance, and create is the static entry that builds the factory from the same six providers.
 */
package com.nordevio.calendarplugin.calendar.domain.use_case;

import com.nordevio.contactmodule.domain.repository.IContactRepository;
import com.nordevio.contactmodule.domain.repository.IStaffOrderRepository;
import com.nordevio.network.observer.NetworkObserver;
import com.nordevio.schedulingcommons.repository.SchedulingCommonsRepository;
import com.nordevio.schedulingengine.repository.EventsRepository;
import com.nordevio.workinghours_module.data.api.repo.ITimeOffExceptionsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetCalendarDataUseCase_Factory implements Factory<GetCalendarDataUseCase> {
  private final Provider<ITimeOffExceptionsRepository> timeOffRepositoryProvider;

  private final Provider<EventsRepository> eventsRepositoryProvider;

  /**
   * Provider of the SchedulingCommonsRepository that fills the use case's third constructor
   * argument, stored under the meetingType name.
   */
  private final Provider<SchedulingCommonsRepository> meetingTypeRepositoryProvider;

  private final Provider<IContactRepository> contactRepositoryProvider;

  /**
   * Provider of the staff-order repository, fifth in argument order.
   */
  private final Provider<IStaffOrderRepository> staffOrderRepositoryProvider;

  /**
   * Provider of the NetworkObserver, the last argument both here and in the use case constructor.
   */
  private final Provider<NetworkObserver> networkObserverProvider;

  public GetCalendarDataUseCase_Factory(
      Provider<ITimeOffExceptionsRepository> timeOffRepositoryProvider,
      Provider<EventsRepository> eventsRepositoryProvider,
      Provider<SchedulingCommonsRepository> meetingTypeRepositoryProvider,
      Provider<IContactRepository> contactRepositoryProvider,
      Provider<IStaffOrderRepository> staffOrderRepositoryProvider,
      Provider<NetworkObserver> networkObserverProvider) {
    this.timeOffRepositoryProvider = timeOffRepositoryProvider;
    this.eventsRepositoryProvider = eventsRepositoryProvider;
    this.meetingTypeRepositoryProvider = meetingTypeRepositoryProvider;
    this.contactRepositoryProvider = contactRepositoryProvider;
    this.staffOrderRepositoryProvider = staffOrderRepositoryProvider;
    this.networkObserverProvider = networkObserverProvider;
  }

  @Override
  public GetCalendarDataUseCase get() {
    // All six providers are resolved left to right before the use case is built, so a provider
    // that throws stops construction and no partial use case is returned; nothing is cached
    // between calls.
    return newInstance(timeOffRepositoryProvider.get(), eventsRepositoryProvider.get(), meetingTypeRepositoryProvider.get(), contactRepositoryProvider.get(), staffOrderRepositoryProvider.get(), networkObserverProvider.get());
  }

  public static GetCalendarDataUseCase_Factory create(
      Provider<ITimeOffExceptionsRepository> timeOffRepositoryProvider,
      Provider<EventsRepository> eventsRepositoryProvider,
      Provider<SchedulingCommonsRepository> meetingTypeRepositoryProvider,
      Provider<IContactRepository> contactRepositoryProvider,
      Provider<IStaffOrderRepository> staffOrderRepositoryProvider,
      Provider<NetworkObserver> networkObserverProvider) {
    return new GetCalendarDataUseCase_Factory(timeOffRepositoryProvider, eventsRepositoryProvider, meetingTypeRepositoryProvider, contactRepositoryProvider, staffOrderRepositoryProvider, networkObserverProvider);
  }

  public static GetCalendarDataUseCase newInstance(
      ITimeOffExceptionsRepository timeOffRepository, EventsRepository eventsRepository,
      SchedulingCommonsRepository meetingTypeRepository, IContactRepository contactRepository,
      IStaffOrderRepository staffOrderRepository, NetworkObserver networkObserver) {
    // Every argument has a distinct type, so a mismatch with the constructor's parameter order
    // fails to compile rather than miswiring dependencies.
    return new GetCalendarDataUseCase(timeOffRepository, eventsRepository, meetingTypeRepository, contactRepository, staffOrderRepository, networkObserver);
  }
}
