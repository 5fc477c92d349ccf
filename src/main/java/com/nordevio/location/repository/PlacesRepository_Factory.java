/*
 * Creates PlacesRepository objects for Dagger from three providers: the PlacesApiService, the
 * LocationConfig and the DataStore of SearchedLocationStore. create() builds a factory around
 * those providers, get() pulls one value from each and passes them to newInstance, which calls the
 * repository constructor in the same argument order.
 */
package com.nordevio.location.repository;

import androidx.datastore.core.DataStore;

import com.nordevio.location.LocationConfig;
import com.nordevio.location.data.api_service.PlacesApiService;
import com.nordevio.location.data.datastore.SearchedLocationStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PlacesRepository_Factory implements Factory<PlacesRepository> {
  private final Provider<PlacesApiService> placesServiceProvider;

  private final Provider<LocationConfig> locationConfigProvider;

  private final Provider<DataStore<SearchedLocationStore>> locationDataStoreProvider;

  public PlacesRepository_Factory(Provider<PlacesApiService> placesServiceProvider,
      Provider<LocationConfig> locationConfigProvider,
      Provider<DataStore<SearchedLocationStore>> locationDataStoreProvider) {
    this.placesServiceProvider = placesServiceProvider;
    this.locationConfigProvider = locationConfigProvider;
    this.locationDataStoreProvider = locationDataStoreProvider;
  }

  @Override
  public PlacesRepository get() {
    // The order placesService, locationConfig, locationDataStore must match newInstance's
    // parameters; because all three are distinct types, a swap would fail to compile rather than
    // mis-wire silently.
    return newInstance(placesServiceProvider.get(), locationConfigProvider.get(), locationDataStoreProvider.get());
  }

  public static PlacesRepository_Factory create(Provider<PlacesApiService> placesServiceProvider,
      Provider<LocationConfig> locationConfigProvider,
      Provider<DataStore<SearchedLocationStore>> locationDataStoreProvider) {
    return new PlacesRepository_Factory(placesServiceProvider, locationConfigProvider, locationDataStoreProvider);
  }

  public static PlacesRepository newInstance(PlacesApiService placesService,
      LocationConfig locationConfig, DataStore<SearchedLocationStore> locationDataStore) {
    return new PlacesRepository(placesService, locationConfig, locationDataStore);
  }
}
