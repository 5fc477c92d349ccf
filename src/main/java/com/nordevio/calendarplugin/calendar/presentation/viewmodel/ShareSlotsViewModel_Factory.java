/*
 * Builds ShareSlotsViewModel objects for Dagger from twelve dependency providers. The constructor,
 * or the static create method, stores one provider per view model constructor parameter. Each call
 * to get asks every provider for its value at that moment and hands all twelve, in constructor
 * order, to newInstance, which calls the view model constructor. Nothing is cached here, so every
 * get call yields a new view model, while whether its dependencies are shared depends on how each
 * provider is bound.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel;

import com.nordevio.android.session.SessionManager;
import com.nordevio.calendarplugin.calendar.domain.use_case.CreateSlotUseCase;
import com.nordevio.calendarplugin.calendar.domain.use_case.GetCalendarDataUseCase;
import com.nordevio.calendarplugin.calendar.domain.use_case.GetWorkingHoursUseCase;
import com.nordevio.calendarplugin.calendar.presentation.mapper.CalendarEventFactory;
import com.nordevio.calendarplugin.calendar.presentation.mapper.DayHeadersProvider;
import com.nordevio.calendarplugin.calendar_preferences.domain.use_case.FetchCalendarPreferencesUseCase;
import com.nordevio.calendarplugin.common.helper.CalendarHelper;
import com.nordevio.calendarplugin.utils.CalendarDateProvider;
import com.nordevio.schedulingengine.domain.SharedSlotsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ShareSlotsViewModel_Factory implements Factory<ShareSlotsViewModel> {
  /**
   * Providers are kept instead of resolved values, so no dependency is looked up until get runs;
   * the constructor never calls get on any of them.
   */
  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<SharedSlotsRepository> sharedSlotsRepositoryProvider;

  private final Provider<CreateSlotUseCase> createSlotProvider;

  private final Provider<CalendarSharedStateManager> calendarStateManagerProvider;

  private final Provider<GetCalendarDataUseCase> getCalendarDataProvider;

  private final Provider<GetWorkingHoursUseCase> getWorkingHoursProvider;

  private final Provider<CalendarEventFactory> eventFactoryProvider;

  /**
   * This field is a Provider of CalendarDateProvider, not a date itself; its value becomes the
   * view model's dateProvider argument.
   */
  private final Provider<CalendarDateProvider> dateProvider;

  private final Provider<FetchCalendarPreferencesUseCase> fetchCalendarPreferencesProvider;

  /**
   * A Provider whose value is itself a DayHeadersProvider; get unwraps one level and passes the
   * DayHeadersProvider on.
   */
  private final Provider<DayHeadersProvider> dayHeadersProvider;

  private final Provider<CalendarHelper> calendarHelperProvider;

  /**
   * Supplies the CoroutineDispatcher passed to the view model as its defaultDispatcher parameter.
   */
  private final Provider<CoroutineDispatcher> defaultDispatcherProvider;

  /**
   * Only assigns fields and checks nothing, so a null provider goes unnoticed here and surfaces as
   * a NullPointerException on the first get call.
   */
  public ShareSlotsViewModel_Factory(Provider<SessionManager> sessionManagerProvider,
      Provider<SharedSlotsRepository> sharedSlotsRepositoryProvider,
      Provider<CreateSlotUseCase> createSlotProvider,
      Provider<CalendarSharedStateManager> calendarStateManagerProvider,
      Provider<GetCalendarDataUseCase> getCalendarDataProvider,
      Provider<GetWorkingHoursUseCase> getWorkingHoursProvider,
      Provider<CalendarEventFactory> eventFactoryProvider,
      Provider<CalendarDateProvider> dateProvider,
      Provider<FetchCalendarPreferencesUseCase> fetchCalendarPreferencesProvider,
      Provider<DayHeadersProvider> dayHeadersProvider,
      Provider<CalendarHelper> calendarHelperProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
    this.sharedSlotsRepositoryProvider = sharedSlotsRepositoryProvider;
    this.createSlotProvider = createSlotProvider;
    this.calendarStateManagerProvider = calendarStateManagerProvider;
    this.getCalendarDataProvider = getCalendarDataProvider;
    this.getWorkingHoursProvider = getWorkingHoursProvider;
    this.eventFactoryProvider = eventFactoryProvider;
    this.dateProvider = dateProvider;
    this.fetchCalendarPreferencesProvider = fetchCalendarPreferencesProvider;
    this.dayHeadersProvider = dayHeadersProvider;
    this.calendarHelperProvider = calendarHelperProvider;
    this.defaultDispatcherProvider = defaultDispatcherProvider;
  }

  @Override
  public ShareSlotsViewModel get() {
    // Resolves each provider once per call, left to right, then forwards the values positionally;
    // all twelve parameter types differ, so a misordered argument would not compile.
    return newInstance(sessionManagerProvider.get(), sharedSlotsRepositoryProvider.get(), createSlotProvider.get(), calendarStateManagerProvider.get(), getCalendarDataProvider.get(), getWorkingHoursProvider.get(), eventFactoryProvider.get(), dateProvider.get(), fetchCalendarPreferencesProvider.get(), dayHeadersProvider.get(), calendarHelperProvider.get(), defaultDispatcherProvider.get());
  }

  /**
   * Static entry point with the same effect as the constructor; each call returns a separate
   * factory wrapping the given providers.
   */
  public static ShareSlotsViewModel_Factory create(
      Provider<SessionManager> sessionManagerProvider,
      Provider<SharedSlotsRepository> sharedSlotsRepositoryProvider,
      Provider<CreateSlotUseCase> createSlotProvider,
      Provider<CalendarSharedStateManager> calendarStateManagerProvider,
      Provider<GetCalendarDataUseCase> getCalendarDataProvider,
      Provider<GetWorkingHoursUseCase> getWorkingHoursProvider,
      Provider<CalendarEventFactory> eventFactoryProvider,
      Provider<CalendarDateProvider> dateProvider,
      Provider<FetchCalendarPreferencesUseCase> fetchCalendarPreferencesProvider,
      Provider<DayHeadersProvider> dayHeadersProvider,
      Provider<CalendarHelper> calendarHelperProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    return new ShareSlotsViewModel_Factory(sessionManagerProvider, sharedSlotsRepositoryProvider, createSlotProvider, calendarStateManagerProvider, getCalendarDataProvider, getWorkingHoursProvider, eventFactoryProvider, dateProvider, fetchCalendarPreferencesProvider, dayHeadersProvider, calendarHelperProvider, defaultDispatcherProvider);
  }

  /**
   * Lets a caller that already holds resolved dependencies build the view model without any
   * providers; it adds no logic beyond calling the constructor.
   */
  public static ShareSlotsViewModel newInstance(SessionManager sessionManager,
      SharedSlotsRepository sharedSlotsRepository, CreateSlotUseCase createSlot,
      CalendarSharedStateManager calendarStateManager, GetCalendarDataUseCase getCalendarData,
      GetWorkingHoursUseCase getWorkingHours, CalendarEventFactory eventFactory,
      CalendarDateProvider dateProvider, FetchCalendarPreferencesUseCase fetchCalendarPreferences,
      DayHeadersProvider dayHeadersProvider, CalendarHelper calendarHelper,
      CoroutineDispatcher defaultDispatcher) {
    return new ShareSlotsViewModel(sessionManager, sharedSlotsRepository, createSlot, calendarStateManager, getCalendarData, getWorkingHours, eventFactory, dateProvider, fetchCalendarPreferences, dayHeadersProvider, calendarHelper, defaultDispatcher);
  }
}
