/*
 * Creates CalendarHelper objects on demand for Dagger. The factory keeps one Provider for the
 * Context and one for the CalendarConfigProvider. Each get() call asks both Providers for a value
 * and passes the values to newInstance, which calls the CalendarHelper constructor, so every get()
 * returns a new CalendarHelper. The static create and newInstance methods let a caller build the
 * factory, or build the helper directly from values it already holds.
 */
package com.nordevio.calendarplugin.common.helper;

import android.content.Context;

import com.nordevio.calendarplugin.config.CalendarConfigProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CalendarHelper_Factory implements Factory<CalendarHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<CalendarConfigProvider> configProvider;

  public CalendarHelper_Factory(Provider<Context> contextProvider,
      Provider<CalendarConfigProvider> configProvider) {
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
  }

  @Override
  public CalendarHelper get() {
    return newInstance(contextProvider.get(), configProvider.get());
  }

  public static CalendarHelper_Factory create(Provider<Context> contextProvider,
      Provider<CalendarConfigProvider> configProvider) {
    return new CalendarHelper_Factory(contextProvider, configProvider);
  }

  public static CalendarHelper newInstance(Context context, CalendarConfigProvider configProvider) {
    return new CalendarHelper(context, configProvider);
  }
}
