/*
 * Builds ActivityHelper objects for Dagger from two providers, one for a CommonsDatastore and one
 * for the application CoroutineScope. The constructor and create() only store the providers, and
 * nothing is resolved until get() runs. Each get() call reads both providers and passes the values
 * to newInstance, so every call yields a new ActivityHelper.
 */
package com.nordevio.activity.utils;

import com.nordevio.androidcommons.datastore.CommonsDatastore;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class ActivityHelper_Factory implements Factory<ActivityHelper> {
  private final Provider<CommonsDatastore> commonsDatastoreProvider;

  private final Provider<CoroutineScope> applicationScopeProvider;

  public ActivityHelper_Factory(Provider<CommonsDatastore> commonsDatastoreProvider,
      Provider<CoroutineScope> applicationScopeProvider) {
    this.commonsDatastoreProvider = commonsDatastoreProvider;
    this.applicationScopeProvider = applicationScopeProvider;
  }

  @Override
  public ActivityHelper get() {
    return newInstance(commonsDatastoreProvider.get(), applicationScopeProvider.get());
  }

  public static ActivityHelper_Factory create(Provider<CommonsDatastore> commonsDatastoreProvider,
      Provider<CoroutineScope> applicationScopeProvider) {
    return new ActivityHelper_Factory(commonsDatastoreProvider, applicationScopeProvider);
  }

  /**
   * Builds a helper directly from values the caller already holds. get() goes through this method
   * too, so both paths construct it the same way.
   */
  public static ActivityHelper newInstance(CommonsDatastore commonsDatastore,
      CoroutineScope applicationScope) {
    return new ActivityHelper(commonsDatastore, applicationScope);
  }
}
