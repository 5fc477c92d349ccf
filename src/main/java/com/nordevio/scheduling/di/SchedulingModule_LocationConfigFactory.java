/*
 * Builds a LocationConfig from a Context. Each get() pulls the context from its provider and
 * passes it to SchedulingModule.INSTANCE, and no result is cached, so each call yields whatever
 * the module returns.
 */
package com.nordevio.scheduling.di;

import android.content.Context;

import com.nordevio.location.LocationConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SchedulingModule_LocationConfigFactory implements Factory<LocationConfig> {
  private final Provider<Context> contextProvider;

  public SchedulingModule_LocationConfigFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LocationConfig get() {
    return locationConfig(contextProvider.get());
  }

  public static SchedulingModule_LocationConfigFactory create(Provider<Context> contextProvider) {
    return new SchedulingModule_LocationConfigFactory(contextProvider);
  }

  public static LocationConfig locationConfig(Context context) {
    // A null from the module throws NullPointerException here rather than reaching the object
    // graph.
    return Preconditions.checkNotNullFromProvides(SchedulingModule.INSTANCE.locationConfig(context));
  }
}
