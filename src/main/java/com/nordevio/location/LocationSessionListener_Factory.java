/*
 * Creates LocationSessionListener objects for Dagger, each wired to a DataStore of
 * SearchedLocationStore. create() wraps the provider in a new factory, get() asks that provider
 * for the DataStore and forwards it to newInstance, and newInstance calls the listener's
 * constructor, so callers already holding a DataStore can build a listener without any provider.
 */
package com.nordevio.location;

import androidx.datastore.core.DataStore;

import com.nordevio.location.data.datastore.SearchedLocationStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LocationSessionListener_Factory implements Factory<LocationSessionListener> {
  private final Provider<DataStore<SearchedLocationStore>> dataStoreProvider;

  public LocationSessionListener_Factory(
      Provider<DataStore<SearchedLocationStore>> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public LocationSessionListener get() {
    return newInstance(dataStoreProvider.get());
  }

  public static LocationSessionListener_Factory create(
      Provider<DataStore<SearchedLocationStore>> dataStoreProvider) {
    return new LocationSessionListener_Factory(dataStoreProvider);
  }

  public static LocationSessionListener newInstance(
      DataStore<SearchedLocationStore> dataStore) {
    return new LocationSessionListener(dataStore);
  }
}
