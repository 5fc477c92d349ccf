/*
 * Supplies LocationViewModelFactory objects to Dagger from a single IPlacesRepository provider.
 * get() fetches the repository from the provider on each call and passes it to newInstance, so
 * each call yields a new LocationViewModelFactory. create() wraps a provider, and newInstance()
 * builds from a repository the caller already holds.
 */
package com.nordevio.eventplugin.appointmentWidget.select_location;

import com.nordevio.location.data.repo.IPlacesRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LocationViewModelFactory_Factory implements Factory<LocationViewModelFactory> {
  private final Provider<IPlacesRepository> placesRepositoryProvider;

  public LocationViewModelFactory_Factory(
      Provider<IPlacesRepository> placesRepositoryProvider) {
    this.placesRepositoryProvider = placesRepositoryProvider;
  }

  @Override
  public LocationViewModelFactory get() {
    return newInstance(placesRepositoryProvider.get());
  }

  public static LocationViewModelFactory_Factory create(
      Provider<IPlacesRepository> placesRepositoryProvider) {
    return new LocationViewModelFactory_Factory(placesRepositoryProvider);
  }

  public static LocationViewModelFactory newInstance(IPlacesRepository placesRepository) {
    return new LocationViewModelFactory(placesRepository);
  }
}
