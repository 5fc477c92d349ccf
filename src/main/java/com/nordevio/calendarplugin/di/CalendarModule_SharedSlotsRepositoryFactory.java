/*
 * Supplies SharedSlotsRepository to Dagger by taking a Context from its provider and handing it to
 * CalendarModule.INSTANCE.sharedSlotsRepository. get and the static method share that path; create
 * only wraps the constructor.
 */
package com.nordevio.calendarplugin.di;

import android.content.Context;

import com.nordevio.schedulingengine.domain.SharedSlotsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class CalendarModule_SharedSlotsRepositoryFactory implements Factory<SharedSlotsRepository> {
  private final Provider<Context> contextProvider;

  public CalendarModule_SharedSlotsRepositoryFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedSlotsRepository get() {
    // Nothing is cached here: each call asks the provider for a Context and builds the repository
    // anew.
    return sharedSlotsRepository(contextProvider.get());
  }

  public static CalendarModule_SharedSlotsRepositoryFactory create(
      Provider<Context> contextProvider) {
    return new CalendarModule_SharedSlotsRepositoryFactory(contextProvider);
  }

  public static SharedSlotsRepository sharedSlotsRepository(Context context) {
    // A null from the module throws NullPointerException rather than being returned.
    return Preconditions.checkNotNullFromProvides(CalendarModule.INSTANCE.sharedSlotsRepository(context));
  }
}
