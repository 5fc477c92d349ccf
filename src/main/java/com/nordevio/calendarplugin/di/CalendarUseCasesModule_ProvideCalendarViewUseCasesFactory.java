/*
 * Supplies CalendarViewCases to Dagger from four repositories and three use cases. Each dependency
 * comes from its own provider. get pulls all seven and passes them, in a fixed order, to the
 * static method. That method calls CalendarUseCasesModule.INSTANCE.provideCalendarViewUseCases and
 * rejects a null result. create builds the same factory as the constructor.
 */
package com.nordevio.calendarplugin.di;

import com.nordevio.calendarplugin.calendar.domain.use_case.CalendarViewCases;
import com.nordevio.calendarplugin.calendar.domain.use_case.FetchLatestEventOrTimeOffCase;
import com.nordevio.calendarplugin.calendar.domain.use_case.GetCalendarDataUseCase;
import com.nordevio.calendarplugin.calendar.domain.use_case.GetWorkingHoursUseCase;
import com.nordevio.contactmodule.domain.repository.IContactRepository;
import com.nordevio.schedulingcommons.repository.SchedulingCommonsRepository;
import com.nordevio.schedulingengine.repository.CalendarSettingRepository;
import com.nordevio.schedulingengine.repository.EventsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class CalendarUseCasesModule_ProvideCalendarViewUseCasesFactory implements Factory<CalendarViewCases> {
  /**
   * Each field holds a provider rather than a value. Values are therefore obtained only when get
   * runs, not when the factory is built.
   */
  private final Provider<EventsRepository> eventsRepositoryProvider;

  private final Provider<IContactRepository> contactRepositoryProvider;

  private final Provider<CalendarSettingRepository> calendarSettingRepositoryProvider;

  private final Provider<SchedulingCommonsRepository> schedulingCommonsRepositoryProvider;

  private final Provider<GetCalendarDataUseCase> getCalendarDataUseCaseProvider;

  private final Provider<FetchLatestEventOrTimeOffCase> fetchLatestEventOrTimeOffCaseProvider;

  private final Provider<GetWorkingHoursUseCase> getWorkingHoursProvider;

  /**
   * The seven parameters are stored as given. Their order must match create and the static method,
   * because all three pass the same arguments by position.
   */
  public CalendarUseCasesModule_ProvideCalendarViewUseCasesFactory(
      Provider<EventsRepository> eventsRepositoryProvider,
      Provider<IContactRepository> contactRepositoryProvider,
      Provider<CalendarSettingRepository> calendarSettingRepositoryProvider,
      Provider<SchedulingCommonsRepository> schedulingCommonsRepositoryProvider,
      Provider<GetCalendarDataUseCase> getCalendarDataUseCaseProvider,
      Provider<FetchLatestEventOrTimeOffCase> fetchLatestEventOrTimeOffCaseProvider,
      Provider<GetWorkingHoursUseCase> getWorkingHoursProvider) {
    this.eventsRepositoryProvider = eventsRepositoryProvider;
    this.contactRepositoryProvider = contactRepositoryProvider;
    this.calendarSettingRepositoryProvider = calendarSettingRepositoryProvider;
    this.schedulingCommonsRepositoryProvider = schedulingCommonsRepositoryProvider;
    this.getCalendarDataUseCaseProvider = getCalendarDataUseCaseProvider;
    this.fetchLatestEventOrTimeOffCaseProvider = fetchLatestEventOrTimeOffCaseProvider;
    this.getWorkingHoursProvider = getWorkingHoursProvider;
  }

  @Override
  public CalendarViewCases get() {
    // Java evaluates arguments left to right, so the providers are asked in declaration order,
    // from events repository to working hours. If a provider throws, the providers after it are
    // not asked and no CalendarViewCases is built. Each call builds anew and caches nothing.
    return provideCalendarViewUseCases(eventsRepositoryProvider.get(), contactRepositoryProvider.get(), calendarSettingRepositoryProvider.get(), schedulingCommonsRepositoryProvider.get(), getCalendarDataUseCaseProvider.get(), fetchLatestEventOrTimeOffCaseProvider.get(), getWorkingHoursProvider.get());
  }

  public static CalendarUseCasesModule_ProvideCalendarViewUseCasesFactory create(
      Provider<EventsRepository> eventsRepositoryProvider,
      Provider<IContactRepository> contactRepositoryProvider,
      Provider<CalendarSettingRepository> calendarSettingRepositoryProvider,
      Provider<SchedulingCommonsRepository> schedulingCommonsRepositoryProvider,
      Provider<GetCalendarDataUseCase> getCalendarDataUseCaseProvider,
      Provider<FetchLatestEventOrTimeOffCase> fetchLatestEventOrTimeOffCaseProvider,
      Provider<GetWorkingHoursUseCase> getWorkingHoursProvider) {
    // Gives the same result as calling the constructor with these providers in the same order.
    return new CalendarUseCasesModule_ProvideCalendarViewUseCasesFactory(eventsRepositoryProvider, contactRepositoryProvider, calendarSettingRepositoryProvider, schedulingCommonsRepositoryProvider, getCalendarDataUseCaseProvider, fetchLatestEventOrTimeOffCaseProvider, getWorkingHoursProvider);
  }

  public static CalendarViewCases provideCalendarViewUseCases(EventsRepository eventsrepositry,
      IContactRepository contactsRepository,
      CalendarSettingRepository calendarsettingServiceRepository,
      SchedulingCommonsRepository schedulingCommonsRepository,
      GetCalendarDataUseCase getCalendarDataUseCase,
      FetchLatestEventOrTimeOffCase fetchLatestEventOrTimeOffCase,
      GetWorkingHoursUseCase getWorkingHoursCase) {
    // The arguments go through to the module unchanged and in the same order. A null result throws
    // NullPointerException rather than being returned.
    return Preconditions.checkNotNullFromProvides(CalendarUseCasesModule.INSTANCE.provideCalendarViewUseCases(eventsrepositry, contactsRepository, calendarsettingServiceRepository, schedulingCommonsRepository, getCalendarDataUseCase, fetchLatestEventOrTimeOffCase, getWorkingHoursCase));
  }
}
