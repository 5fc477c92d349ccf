/*
 * Supplies a CommonsDatastore by passing a Context, read from contextProvider at request time, to
 * SchedulingLegacyModule.INSTANCE.commonsDataStore.
 */
package com.nordevio.scheduling.di;

import android.content.Context;

import com.nordevio.androidcommons.datastore.CommonsDatastore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SchedulingLegacyModule_CommonsDataStoreFactory implements Factory<CommonsDatastore> {
  private final Provider<Context> contextProvider;

  public SchedulingLegacyModule_CommonsDataStoreFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CommonsDatastore get() {
    // Each call creates a new module request; this class keeps no instance between calls.
    return commonsDataStore(contextProvider.get());
  }

  public static SchedulingLegacyModule_CommonsDataStoreFactory create(
      Provider<Context> contextProvider) {
    return new SchedulingLegacyModule_CommonsDataStoreFactory(contextProvider);
  }

  /**
   * A null from the module is rejected here with a NullPointerException, so consumers only ever
   * receive a non-null datastore.
   */
  public static CommonsDatastore commonsDataStore(Context context) {
    return Preconditions.checkNotNullFromProvides(SchedulingLegacyModule.INSTANCE.commonsDataStore(context));
  }
}
