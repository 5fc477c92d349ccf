/*
 * Supplies EventViewModelFactory objects to Dagger. It holds nine Providers, one per constructor
 * dependency. Each get() call asks every provider for its current value and passes the nine values
 * to newInstance, which calls the EventViewModelFactory constructor in the same parameter order.
 * create() wires a set of providers into a new instance, and newInstance() serves callers that
 * already hold the dependencies. The only state is the nine final provider references set once in
 * the constructor, so every get() builds a separate EventViewModelFactory; whether the
 * dependencies themselves are shared depends on how each provider is scoped.
 */
package com.nordevio.eventplugin.appointmentWidget.event_summary;

import com.nordevio.androidcommons.datastore.CommonsDatastore;
import com.nordevio.androidcommons.remoteconfig.IFirebaseRemoteConfigManager;
import com.nordevio.contactmodule.domain.repository.IContactRepository;
import com.nordevio.eventplugin.appointmentWidget.commons.usecases.GateAppointmentNotesUseCase;
import com.nordevio.schedulingcommons.repository.SchedulingCommonsRepository;
import com.nordevio.schedulingengine.repository.CalendarSettingRepository;
import com.nordevio.schedulingengine.repository.EventsRepository;
import com.nordevio.videomeeting.data.api.repo.IVideoMeetingRepository;
import com.nordevio.workinghours_module.data.api.repo.IWorkingHoursRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Implements Dagger's Factory, so the graph can use it as a Provider of EventViewModelFactory. It
 * keeps providers rather than values, so dependencies are resolved only when get() runs, not when
 * this object is built.
 */
public final class EventViewModelFactory_Factory implements Factory<EventViewModelFactory> {
  private final Provider<IContactRepository> contactRepositoryProvider;

  /**
   * Supplies the SchedulingCommonsRepository that goes into the second constructor slot of
   * EventViewModelFactory.
   */
  private final Provider<SchedulingCommonsRepository> meetingTypeRepositoryProvider;

  private final Provider<EventsRepository> eventsRepositoryProvider;

  private final Provider<IVideoMeetingRepository> videoMeetingRepositoryProvider;

  private final Provider<CalendarSettingRepository> calendarSettingsRepositoryProvider;

  private final Provider<IWorkingHoursRepository> workingHoursRepositoryProvider;

  private final Provider<CommonsDatastore> commonsDatastoreProvider;

  private final Provider<IFirebaseRemoteConfigManager> remoteConfigManagerProvider;

  private final Provider<GateAppointmentNotesUseCase> gateAppointmentNotesUseCaseProvider;

  /**
   * Only stores the providers and calls none of them, so building this object creates no
   * dependency. A null provider is not checked here and would only fail once get() dereferences
   * it.
   */
  public EventViewModelFactory_Factory(
      Provider<IContactRepository> contactRepositoryProvider,
      Provider<SchedulingCommonsRepository> meetingTypeRepositoryProvider,
      Provider<EventsRepository> eventsRepositoryProvider,
      Provider<IVideoMeetingRepository> videoMeetingRepositoryProvider,
      Provider<CalendarSettingRepository> calendarSettingsRepositoryProvider,
      Provider<IWorkingHoursRepository> workingHoursRepositoryProvider,
      Provider<CommonsDatastore> commonsDatastoreProvider,
      Provider<IFirebaseRemoteConfigManager> remoteConfigManagerProvider,
      Provider<GateAppointmentNotesUseCase> gateAppointmentNotesUseCaseProvider) {
    this.contactRepositoryProvider = contactRepositoryProvider;
    this.meetingTypeRepositoryProvider = meetingTypeRepositoryProvider;
    this.eventsRepositoryProvider = eventsRepositoryProvider;
    this.videoMeetingRepositoryProvider = videoMeetingRepositoryProvider;
    this.calendarSettingsRepositoryProvider = calendarSettingsRepositoryProvider;
    this.workingHoursRepositoryProvider = workingHoursRepositoryProvider;
    this.commonsDatastoreProvider = commonsDatastoreProvider;
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
    this.gateAppointmentNotesUseCaseProvider = gateAppointmentNotesUseCaseProvider;
  }

  @Override
  public EventViewModelFactory get() {
    // Java evaluates these arguments left to right, so the providers are called in declaration
    // order. If one throws, later providers are not called and no EventViewModelFactory is built.
    return newInstance(contactRepositoryProvider.get(), meetingTypeRepositoryProvider.get(), eventsRepositoryProvider.get(), videoMeetingRepositoryProvider.get(), calendarSettingsRepositoryProvider.get(), workingHoursRepositoryProvider.get(), commonsDatastoreProvider.get(), remoteConfigManagerProvider.get(), gateAppointmentNotesUseCaseProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the same nine providers in the same order; it
   * only wraps them.
   */
  public static EventViewModelFactory_Factory create(
      Provider<IContactRepository> contactRepositoryProvider,
      Provider<SchedulingCommonsRepository> meetingTypeRepositoryProvider,
      Provider<EventsRepository> eventsRepositoryProvider,
      Provider<IVideoMeetingRepository> videoMeetingRepositoryProvider,
      Provider<CalendarSettingRepository> calendarSettingsRepositoryProvider,
      Provider<IWorkingHoursRepository> workingHoursRepositoryProvider,
      Provider<CommonsDatastore> commonsDatastoreProvider,
      Provider<IFirebaseRemoteConfigManager> remoteConfigManagerProvider,
      Provider<GateAppointmentNotesUseCase> gateAppointmentNotesUseCaseProvider) {
    return new EventViewModelFactory_Factory(contactRepositoryProvider, meetingTypeRepositoryProvider, eventsRepositoryProvider, videoMeetingRepositoryProvider, calendarSettingsRepositoryProvider, workingHoursRepositoryProvider, commonsDatastoreProvider, remoteConfigManagerProvider, gateAppointmentNotesUseCaseProvider);
  }

  /**
   * Builds the factory straight from ready dependencies, bypassing the providers. Its parameter
   * order matches EventViewModelFactory's constructor, and get() relies on that same order when it
   * passes the provider values through.
   */
  public static EventViewModelFactory newInstance(IContactRepository contactRepository,
      SchedulingCommonsRepository meetingTypeRepository, EventsRepository eventsRepository,
      IVideoMeetingRepository videoMeetingRepository,
      CalendarSettingRepository calendarSettingsRepository,
      IWorkingHoursRepository workingHoursRepository, CommonsDatastore commonsDatastore,
      IFirebaseRemoteConfigManager remoteConfigManager,
      GateAppointmentNotesUseCase gateAppointmentNotesUseCase) {
    return new EventViewModelFactory(contactRepository, meetingTypeRepository, eventsRepository, videoMeetingRepository, calendarSettingsRepository, workingHoursRepository, commonsDatastore, remoteConfigManager, gateAppointmentNotesUseCase);
  }
}
