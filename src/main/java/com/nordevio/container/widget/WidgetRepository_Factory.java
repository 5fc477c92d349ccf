/*
 * Builds WidgetRepository objects from a calendar-data use case provider and a calendar event
 * factory provider. Each get call fetches both, use case first, and constructs a new repository
 * through newInstance. No instance is kept here.
 */
package com.nordevio.container.widget;

import com.nordevio.calendarplugin.calendar.domain.use_case.GetCalendarDataUseCase;
import com.nordevio.calendarplugin.calendar.presentation.mapper.CalendarEventFactory;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WidgetRepository_Factory implements Factory<WidgetRepository> {
  private final Provider<GetCalendarDataUseCase> getCalendarDataProvider;

  private final Provider<CalendarEventFactory> eventFactoryProvider;

  public WidgetRepository_Factory(Provider<GetCalendarDataUseCase> getCalendarDataProvider,
      Provider<CalendarEventFactory> eventFactoryProvider) {
    this.getCalendarDataProvider = getCalendarDataProvider;
    this.eventFactoryProvider = eventFactoryProvider;
  }

  @Override
  public WidgetRepository get() {
    // A new repository is created on every call, even though the provider values may be shared if
    // those providers are scoped.
    return newInstance(getCalendarDataProvider.get(), eventFactoryProvider.get());
  }

  public static WidgetRepository_Factory create(
      Provider<GetCalendarDataUseCase> getCalendarDataProvider,
      Provider<CalendarEventFactory> eventFactoryProvider) {
    return new WidgetRepository_Factory(getCalendarDataProvider, eventFactoryProvider);
  }

  public static WidgetRepository newInstance(GetCalendarDataUseCase getCalendarData,
      CalendarEventFactory eventFactory) {
    return new WidgetRepository(getCalendarData, eventFactory);
  }
}
