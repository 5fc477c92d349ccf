/*
 * Builds AppointmentViewModelFactory instances for Dagger from eight providers: the contact,
 * meeting-type, events, video-meeting, calendar-settings and working-hours repositories, a commons
 * datastore and the appointment-notes gate use case. The constructor only stores the providers.
 * get resolves each provider once and hands the results to newInstance, which calls the factory's
 * constructor. create is a static wrapper around the constructor, and newInstance can also build a
 * factory from dependencies already in hand.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_summary.presentation;

import com.nordevio.androidcommons.datastore.CommonsDatastore;
import com.nordevio.contactmodule.domain.repository.IContactRepository;
import com.nordevio.eventplugin.appointmentWidget.commons.usecases.GateAppointmentNotesUseCase;
import com.nordevio.schedulingcommons.repository.SchedulingCommonsRepository;
import com.nordevio.schedulingengine.repository.CalendarSettingRepository;
import com.nordevio.schedulingengine.repository.EventsRepository;
import com.nordevio.videomeeting.data.api.repo.IVideoMeetingRepository;
import com.nordevio.workinghours_module.data.api.repo.IWorkingHoursRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppointmentViewModelFactory_Factory implements Factory<AppointmentViewModelFactory> {
  // The providers stay unresolved until get runs, so nothing is fetched when this object is
  // created.
  private final Provider<IContactRepository> contactRepositoryProvider;

  private final Provider<SchedulingCommonsRepository> meetingTypeRepositoryProvider;

  private final Provider<EventsRepository> eventsRepositoryProvider;

  private final Provider<IVideoMeetingRepository> videoMeetingRepositoryProvider;

  private final Provider<CalendarSettingRepository> calendarSettingsRepositoryProvider;

  private final Provider<IWorkingHoursRepository> workingHoursRepositoryProvider;

  private final Provider<CommonsDatastore> commonsDatastoreProvider;

  private final Provider<GateAppointmentNotesUseCase> gateAppointmentNotesUseCaseProvider;

  public AppointmentViewModelFactory_Factory(Provider<IContactRepository> contactRepositoryProvider,
      Provider<SchedulingCommonsRepository> meetingTypeRepositoryProvider,
      Provider<EventsRepository> eventsRepositoryProvider,
      Provider<IVideoMeetingRepository> videoMeetingRepositoryProvider,
      Provider<CalendarSettingRepository> calendarSettingsRepositoryProvider,
      Provider<IWorkingHoursRepository> workingHoursRepositoryProvider,
      Provider<CommonsDatastore> commonsDatastoreProvider,
      Provider<GateAppointmentNotesUseCase> gateAppointmentNotesUseCaseProvider) {
    this.contactRepositoryProvider = contactRepositoryProvider;
    this.meetingTypeRepositoryProvider = meetingTypeRepositoryProvider;
    this.eventsRepositoryProvider = eventsRepositoryProvider;
    this.videoMeetingRepositoryProvider = videoMeetingRepositoryProvider;
    this.calendarSettingsRepositoryProvider = calendarSettingsRepositoryProvider;
    this.workingHoursRepositoryProvider = workingHoursRepositoryProvider;
    this.commonsDatastoreProvider = commonsDatastoreProvider;
    this.gateAppointmentNotesUseCaseProvider = gateAppointmentNotesUseCaseProvider;
  }

  @Override
  public AppointmentViewModelFactory get() {
    // Each call resolves all eight providers, left to right in argument order, and returns a new
    // AppointmentViewModelFactory, so two calls give two distinct factories.
    return newInstance(contactRepositoryProvider.get(), meetingTypeRepositoryProvider.get(), eventsRepositoryProvider.get(), videoMeetingRepositoryProvider.get(), calendarSettingsRepositoryProvider.get(), workingHoursRepositoryProvider.get(), commonsDatastoreProvider.get(), gateAppointmentNotesUseCaseProvider.get());
  }

  public static AppointmentViewModelFactory_Factory create(
      Provider<IContactRepository> contactRepositoryProvider,
      Provider<SchedulingCommonsRepository> meetingTypeRepositoryProvider,
      Provider<EventsRepository> eventsRepositoryProvider,
      Provider<IVideoMeetingRepository> videoMeetingRepositoryProvider,
      Provider<CalendarSettingRepository> calendarSettingsRepositoryProvider,
      Provider<IWorkingHoursRepository> workingHoursRepositoryProvider,
      Provider<CommonsDatastore> commonsDatastoreProvider,
      Provider<GateAppointmentNotesUseCase> gateAppointmentNotesUseCaseProvider) {
    // Adds nothing beyond the constructor; it gives callers a static entry point that takes the
    // providers in the same order.
    return new AppointmentViewModelFactory_Factory(contactRepositoryProvider, meetingTypeRepositoryProvider, eventsRepositoryProvider, videoMeetingRepositoryProvider, calendarSettingsRepositoryProvider, workingHoursRepositoryProvider, commonsDatastoreProvider, gateAppointmentNotesUseCaseProvider);
  }

  public static AppointmentViewModelFactory newInstance(IContactRepository contactRepository,
      SchedulingCommonsRepository meetingTypeRepository, EventsRepository eventsRepository,
      IVideoMeetingRepository videoMeetingRepository,
      CalendarSettingRepository calendarSettingsRepository,
      IWorkingHoursRepository workingHoursRepository, CommonsDatastore commonsDatastore,
      GateAppointmentNotesUseCase gateAppointmentNotesUseCase) {
    // Passes the eight dependencies straight to AppointmentViewModelFactory's constructor in this
    // order, without checking any of them for null.
    return new AppointmentViewModelFactory(contactRepository, meetingTypeRepository, eventsRepository, videoMeetingRepository, calendarSettingsRepository, workingHoursRepository, commonsDatastore, gateAppointmentNotesUseCase);
  }
}
