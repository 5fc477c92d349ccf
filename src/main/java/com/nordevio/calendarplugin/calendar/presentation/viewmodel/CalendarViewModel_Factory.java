/*
 * Builds CalendarViewModel objects from nineteen dependencies. The constructor only stores one
 * provider per dependency. get asks every provider for a value and passes the nineteen values to
 * newInstance, which calls the view model constructor. create is a static wrapper around the
 * constructor, and newInstance can be used on its own when the caller already holds the values.
 * Apart from the providers, nothing is kept between get calls, so each get yields a new
 * CalendarViewModel. Whether its dependencies are new or reused is up to the providers.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel;

import androidx.work.WorkManager;

import com.nordevio.android.session.SessionManager;
import com.nordevio.androidcommons.datastore.CommonsDatastore;
import com.nordevio.androidcommons.remoteconfig.IFirebaseRemoteConfigManager;
import com.nordevio.androidcommons.utils.Helper;
import com.nordevio.calendarplugin.calendar.domain.AgendaEventsMapper;
import com.nordevio.calendarplugin.calendar.domain.use_case.CalendarViewCases;
import com.nordevio.calendarplugin.calendar.presentation.mapper.CalendarEventFactory;
import com.nordevio.calendarplugin.common.helper.CalendarHelper;
import com.nordevio.calendarplugin.config.CalendarConfigProvider;
import com.nordevio.calendarplugin.socket.CalendarSocketListener;
import com.nordevio.calendarplugin.utils.StringRepository;
import com.nordevio.contactmodule.domain.repository.IStaffOrderRepository;
import com.nordevio.network.observer.NetworkObserver;
import com.nordevio.schedulingengine.externalcalendar.data.ExternalCalendarRepository;
import com.nordevio.schedulingengine.repository.CalendarSettingRepository;
import com.nordevio.schedulingengine.repository.EventsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Each field pairs with one CalendarViewModel constructor parameter. The same nineteen appear in
 * the same order in the constructor, create, get and newInstance, and that order has to stay
 * aligned with CalendarViewModel's own constructor.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class CalendarViewModel_Factory implements Factory<CalendarViewModel> {
  // Providers are held instead of values, so nothing in the dependency graph is touched until get
  // runs, and each later get asks every provider again.
  private final Provider<StringRepository> stringRepositoryProvider;

  private final Provider<IStaffOrderRepository> staffOrderRepositoryProvider;

  private final Provider<AgendaEventsMapper> agendaEventsMapperProvider;

  private final Provider<CalendarEventFactory> eventFactoryProvider;

  private final Provider<NetworkObserver> networkObserverProvider;

  // WorkManager is the androidx scheduler for deferrable background work. It reaches the view
  // model as a plain argument, like the others.
  private final Provider<WorkManager> workManagerProvider;

  private final Provider<Helper> commonHelperProvider;

  private final Provider<CalendarHelper> calendarHelperProvider;

  // Typed by the CalendarSharedStateManager type, not by CalendarSharedStateManagerImpl, so this
  // provider yields whatever the component binds to that type.
  private final Provider<CalendarSharedStateManager> calendarSharedStateManagerProvider;

  private final Provider<IFirebaseRemoteConfigManager> remoteConfigManagerProvider;

  private final Provider<EventsRepository> eventsRepositoryProvider;

  private final Provider<CalendarSettingRepository> calendarSettingRepositoryProvider;

  private final Provider<ExternalCalendarRepository> externalCalendarRepositoryProvider;

  private final Provider<CalendarViewCases> calendarViewCasesProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<CalendarSocketListener> calendarSocketListenerProvider;

  private final Provider<CommonsDatastore> commonsDatastoreProvider;

  // Named configProvider, not configProviderProvider, yet it holds a provider of
  // CalendarConfigProvider; get unwraps it once per view model.
  private final Provider<CalendarConfigProvider> configProvider;

  // Which dispatcher arrives here is decided entirely by the binding the component supplies for
  // this provider.
  private final Provider<CoroutineDispatcher> computationDispatcherProvider;

  // Only assigns fields. No provider is called or checked for null, so a null provider shows up as
  // a NullPointerException on the first get rather than here.
  public CalendarViewModel_Factory(Provider<StringRepository> stringRepositoryProvider,
      Provider<IStaffOrderRepository> staffOrderRepositoryProvider,
      Provider<AgendaEventsMapper> agendaEventsMapperProvider,
      Provider<CalendarEventFactory> eventFactoryProvider,
      Provider<NetworkObserver> networkObserverProvider,
      Provider<WorkManager> workManagerProvider, Provider<Helper> commonHelperProvider,
      Provider<CalendarHelper> calendarHelperProvider,
      Provider<CalendarSharedStateManager> calendarSharedStateManagerProvider,
      Provider<IFirebaseRemoteConfigManager> remoteConfigManagerProvider,
      Provider<EventsRepository> eventsRepositoryProvider,
      Provider<CalendarSettingRepository> calendarSettingRepositoryProvider,
      Provider<ExternalCalendarRepository> externalCalendarRepositoryProvider,
      Provider<CalendarViewCases> calendarViewCasesProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<CalendarSocketListener> calendarSocketListenerProvider,
      Provider<CommonsDatastore> commonsDatastoreProvider,
      Provider<CalendarConfigProvider> configProvider,
      Provider<CoroutineDispatcher> computationDispatcherProvider) {
    this.stringRepositoryProvider = stringRepositoryProvider;
    this.staffOrderRepositoryProvider = staffOrderRepositoryProvider;
    this.agendaEventsMapperProvider = agendaEventsMapperProvider;
    this.eventFactoryProvider = eventFactoryProvider;
    this.networkObserverProvider = networkObserverProvider;
    this.workManagerProvider = workManagerProvider;
    this.commonHelperProvider = commonHelperProvider;
    this.calendarHelperProvider = calendarHelperProvider;
    this.calendarSharedStateManagerProvider = calendarSharedStateManagerProvider;
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
    this.eventsRepositoryProvider = eventsRepositoryProvider;
    this.calendarSettingRepositoryProvider = calendarSettingRepositoryProvider;
    this.externalCalendarRepositoryProvider = externalCalendarRepositoryProvider;
    this.calendarViewCasesProvider = calendarViewCasesProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.calendarSocketListenerProvider = calendarSocketListenerProvider;
    this.commonsDatastoreProvider = commonsDatastoreProvider;
    this.configProvider = configProvider;
    this.computationDispatcherProvider = computationDispatcherProvider;
  }

  // Java evaluates the nineteen get calls left to right, so providers are asked in field order,
  // from stringRepositoryProvider to computationDispatcherProvider. For example, if the eleventh,
  // eventsRepositoryProvider, throws, the first ten values have already been produced, the last
  // eight providers are never asked, and no view model is built.
  @Override
  public CalendarViewModel get() {
    return newInstance(stringRepositoryProvider.get(), staffOrderRepositoryProvider.get(), agendaEventsMapperProvider.get(), eventFactoryProvider.get(), networkObserverProvider.get(), workManagerProvider.get(), commonHelperProvider.get(), calendarHelperProvider.get(), calendarSharedStateManagerProvider.get(), remoteConfigManagerProvider.get(), eventsRepositoryProvider.get(), calendarSettingRepositoryProvider.get(), externalCalendarRepositoryProvider.get(), calendarViewCasesProvider.get(), sessionManagerProvider.get(), calendarSocketListenerProvider.get(), commonsDatastoreProvider.get(), configProvider.get(), computationDispatcherProvider.get());
  }

  // Mirrors the constructor argument for argument and adds no caching, so two create calls give
  // two independent factories over the same providers.
  public static CalendarViewModel_Factory create(
      Provider<StringRepository> stringRepositoryProvider,
      Provider<IStaffOrderRepository> staffOrderRepositoryProvider,
      Provider<AgendaEventsMapper> agendaEventsMapperProvider,
      Provider<CalendarEventFactory> eventFactoryProvider,
      Provider<NetworkObserver> networkObserverProvider,
      Provider<WorkManager> workManagerProvider, Provider<Helper> commonHelperProvider,
      Provider<CalendarHelper> calendarHelperProvider,
      Provider<CalendarSharedStateManager> calendarSharedStateManagerProvider,
      Provider<IFirebaseRemoteConfigManager> remoteConfigManagerProvider,
      Provider<EventsRepository> eventsRepositoryProvider,
      Provider<CalendarSettingRepository> calendarSettingRepositoryProvider,
      Provider<ExternalCalendarRepository> externalCalendarRepositoryProvider,
      Provider<CalendarViewCases> calendarViewCasesProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<CalendarSocketListener> calendarSocketListenerProvider,
      Provider<CommonsDatastore> commonsDatastoreProvider,
      Provider<CalendarConfigProvider> configProvider,
      Provider<CoroutineDispatcher> computationDispatcherProvider) {
    return new CalendarViewModel_Factory(stringRepositoryProvider, staffOrderRepositoryProvider, agendaEventsMapperProvider, eventFactoryProvider, networkObserverProvider, workManagerProvider, commonHelperProvider, calendarHelperProvider, calendarSharedStateManagerProvider, remoteConfigManagerProvider, eventsRepositoryProvider, calendarSettingRepositoryProvider, externalCalendarRepositoryProvider, calendarViewCasesProvider, sessionManagerProvider, calendarSocketListenerProvider, commonsDatastoreProvider, configProvider, computationDispatcherProvider);
  }

  // Takes the dependency values themselves, not providers, and passes them unchanged and in the
  // same order to CalendarViewModel's constructor; nothing is checked on the way.
  public static CalendarViewModel newInstance(StringRepository stringRepository,
      IStaffOrderRepository staffOrderRepository, AgendaEventsMapper agendaEventsMapper,
      CalendarEventFactory eventFactory, NetworkObserver networkObserver, WorkManager workManager,
      Helper commonHelper, CalendarHelper calendarHelper,
      CalendarSharedStateManager calendarSharedStateManager,
      IFirebaseRemoteConfigManager remoteConfigManager, EventsRepository eventsRepository,
      CalendarSettingRepository calendarSettingRepository,
      ExternalCalendarRepository externalCalendarRepository, CalendarViewCases calendarViewCases,
      SessionManager sessionManager, CalendarSocketListener calendarSocketListener,
      CommonsDatastore commonsDatastore, CalendarConfigProvider configProvider,
      CoroutineDispatcher computationDispatcher) {
    // The new view model is not kept in this class; holding on to it is up to the caller.
    return new CalendarViewModel(stringRepository, staffOrderRepository, agendaEventsMapper, eventFactory, networkObserver, workManager, commonHelper, calendarHelper, calendarSharedStateManager, remoteConfigManager, eventsRepository, calendarSettingRepository, externalCalendarRepository, calendarViewCases, sessionManager, calendarSocketListener, commonsDatastore, configProvider, computationDispatcher);
  }
}
