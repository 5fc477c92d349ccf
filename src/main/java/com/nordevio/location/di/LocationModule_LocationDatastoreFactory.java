/*
 * Provides the DataStore of SearchedLocationStore to Dagger by delegating to
 * LocationModule.INSTANCE.locationDatastore with a Context taken from the provider. Both get() and
 * the static locationDatastore route through Preconditions.checkNotNullFromProvides, so a null
 * result from the module method fails right there instead of being injected into dependents.
 */
package com.nordevio.location.di;

import android.content.Context;

import androidx.datastore.core.DataStore;

import com.nordevio.location.data.datastore.SearchedLocationStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class LocationModule_LocationDatastoreFactory implements Factory<DataStore<SearchedLocationStore>> {
  private final Provider<Context> contextProvider;

  public LocationModule_LocationDatastoreFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DataStore<SearchedLocationStore> get() {
    return locationDatastore(contextProvider.get());
  }

  public static LocationModule_LocationDatastoreFactory create(Provider<Context> contextProvider) {
    return new LocationModule_LocationDatastoreFactory(contextProvider);
  }

  public static DataStore<SearchedLocationStore> locationDatastore(Context context) {
    return Preconditions.checkNotNullFromProvides(LocationModule.INSTANCE.locationDatastore(context));
  }
}
