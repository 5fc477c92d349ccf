/*
 * Supplies CalendarEventResources to Dagger by taking a Context from its provider and handing it
 * to CalendarModule.INSTANCE.calendarEventResources. get and the static method share that path;
 * create only wraps the constructor.
 */
package com.nordevio.calendarplugin.di;

import android.content.Context;

import com.nordevio.calendarplugin.calendar.presentation.mapper.CalendarEventResources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class CalendarModule_CalendarEventResourcesFactory implements Factory<CalendarEventResources> {
  private final Provider<Context> contextProvider;

  public CalendarModule_CalendarEventResourcesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CalendarEventResources get() {
    // Nothing is cached here: each call asks the provider for a Context and builds the result
    // anew.
    return calendarEventResources(contextProvider.get());
  }

  public static CalendarModule_CalendarEventResourcesFactory create(
      Provider<Context> contextProvider) {
    return new CalendarModule_CalendarEventResourcesFactory(contextProvider);
  }

  public static CalendarEventResources calendarEventResources(Context context) {
    // A null from the module throws NullPointerException rather than being returned.
    return Preconditions.checkNotNullFromProvides(CalendarModule.INSTANCE.calendarEventResources(context));
  }
}
