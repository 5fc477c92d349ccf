/*
 * Supplies ManageCalendarUiMapper instances. get resolves the Context provider on every call and
 * passes the result to newInstance, which calls the mapper's constructor, so each get returns a
 * new mapper.
 */
package com.nordevio.calendarplugin.externalcalendar.presentation.mapper;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ManageCalendarUiMapper_Factory implements Factory<ManageCalendarUiMapper> {
  private final Provider<Context> lokaliseContextProvider;

  public ManageCalendarUiMapper_Factory(Provider<Context> lokaliseContextProvider) {
    this.lokaliseContextProvider = lokaliseContextProvider;
  }

  @Override
  public ManageCalendarUiMapper get() {
    return newInstance(lokaliseContextProvider.get());
  }

  public static ManageCalendarUiMapper_Factory create(
      Provider<Context> lokaliseContextProvider) {
    return new ManageCalendarUiMapper_Factory(lokaliseContextProvider);
  }

  /**
   * A caller that already holds a Context can build a mapper here without any provider.
   */
  public static ManageCalendarUiMapper newInstance(Context lokaliseContext) {
    return new ManageCalendarUiMapper(lokaliseContext);
  }
}
