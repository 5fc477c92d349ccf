/*
 * Builds ActivityProcessor objects for Dagger from an ActivityHelper provider and a Gson provider.
 * The ActivityHelper may itself come from ActivityHelper_Factory. Each get() call resolves both
 * providers at that moment and hands them to newInstance, so a new processor results per call.
 */
package com.nordevio.activity.utils;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ActivityProcessor_Factory implements Factory<ActivityProcessor> {
  private final Provider<ActivityHelper> activityHelperProvider;

  private final Provider<Gson> gsonProvider;

  public ActivityProcessor_Factory(Provider<ActivityHelper> activityHelperProvider,
      Provider<Gson> gsonProvider) {
    this.activityHelperProvider = activityHelperProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public ActivityProcessor get() {
    return newInstance(activityHelperProvider.get(), gsonProvider.get());
  }

  public static ActivityProcessor_Factory create(Provider<ActivityHelper> activityHelperProvider,
      Provider<Gson> gsonProvider) {
    return new ActivityProcessor_Factory(activityHelperProvider, gsonProvider);
  }

  /**
   * Path that needs no providers, used by get() and callable by code that already has both
   * dependencies.
   */
  public static ActivityProcessor newInstance(ActivityHelper activityHelper, Gson gson) {
    return new ActivityProcessor(activityHelper, gson);
  }
}
