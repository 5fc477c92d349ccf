/*
 * Builds ActivityUiMapper objects for Dagger from an application Context provider and an
 * ActivityHelper provider. get resolves both, context first, and passes them to newInstance, which
 * calls the mapper's constructor and returns a new mapper on every call.
 */
package com.nordevio.activity.presentation.ui.mapper;

import android.content.Context;

import com.nordevio.activity.utils.ActivityHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ActivityUiMapper_Factory implements Factory<ActivityUiMapper> {
  private final Provider<Context> applicationContextProvider;

  private final Provider<ActivityHelper> activityHelperProvider;

  public ActivityUiMapper_Factory(Provider<Context> applicationContextProvider,
      Provider<ActivityHelper> activityHelperProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.activityHelperProvider = activityHelperProvider;
  }

  @Override
  public ActivityUiMapper get() {
    // The Context is whatever the bound provider yields, and this factory applies no check of its
    // own to it before it reaches the mapper.
    return newInstance(applicationContextProvider.get(), activityHelperProvider.get());
  }

  public static ActivityUiMapper_Factory create(Provider<Context> applicationContextProvider,
      Provider<ActivityHelper> activityHelperProvider) {
    return new ActivityUiMapper_Factory(applicationContextProvider, activityHelperProvider);
  }

  public static ActivityUiMapper newInstance(Context applicationContext,
      ActivityHelper activityHelper) {
    return new ActivityUiMapper(applicationContext, activityHelper);
  }
}
