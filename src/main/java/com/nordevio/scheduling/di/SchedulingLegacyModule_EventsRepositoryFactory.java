/*
 * Supplies an EventsRepository by passing a Context, obtained from contextProvider when get()
 * runs, to SchedulingLegacyModule.INSTANCE.eventsRepository.
 */
package com.nordevio.scheduling.di;

import android.content.Context;

import com.nordevio.schedulingengine.repository.EventsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SchedulingLegacyModule_EventsRepositoryFactory implements Factory<EventsRepository> {
  /**
   * The Context is resolved per request, not at construction; this factory holds no repository
   * between calls.
   */
  private final Provider<Context> contextProvider;

  public SchedulingLegacyModule_EventsRepositoryFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public EventsRepository get() {
    return eventsRepository(contextProvider.get());
  }

  public static SchedulingLegacyModule_EventsRepositoryFactory create(
      Provider<Context> contextProvider) {
    return new SchedulingLegacyModule_EventsRepositoryFactory(contextProvider);
  }

  /**
   * Shared by get() and direct callers; a null from the module is turned into a
   * NullPointerException here.
   */
  public static EventsRepository eventsRepository(Context context) {
    return Preconditions.checkNotNullFromProvides(SchedulingLegacyModule.INSTANCE.eventsRepository(context));
  }
}
