/*
 * Provides the PlacesApiService to Dagger by calling LocationModule.INSTANCE.placesService with
 * four dependencies: an OkHttpClient, a LocationConfig, an HttpLoggingInterceptor and a Gson
 * converter factory for Retrofit. The constructor stores one provider for each, get() resolves
 * them in that order on every call, and the static placesService checks that the module's result
 * is non-null before returning it.
 */
package com.nordevio.location.di;

import com.nordevio.location.LocationConfig;
import com.nordevio.location.data.api_service.PlacesApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.converter.gson.GsonConverterFactory;

public final class LocationModule_PlacesServiceFactory implements Factory<PlacesApiService> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<LocationConfig> locationConfigProvider;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  private final Provider<GsonConverterFactory> converterFactoryProvider;

  public LocationModule_PlacesServiceFactory(Provider<OkHttpClient> clientProvider,
      Provider<LocationConfig> locationConfigProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<GsonConverterFactory> converterFactoryProvider) {
    this.clientProvider = clientProvider;
    this.locationConfigProvider = locationConfigProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.converterFactoryProvider = converterFactoryProvider;
  }

  @Override
  public PlacesApiService get() {
    // Each get() call resolves all four providers again and asks the module for a service, so
    // whether callers share one PlacesApiService depends on how this factory is scoped in the
    // component.
    return placesService(clientProvider.get(), locationConfigProvider.get(), loggingInterceptorProvider.get(), converterFactoryProvider.get());
  }

  public static LocationModule_PlacesServiceFactory create(Provider<OkHttpClient> clientProvider,
      Provider<LocationConfig> locationConfigProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<GsonConverterFactory> converterFactoryProvider) {
    return new LocationModule_PlacesServiceFactory(clientProvider, locationConfigProvider, loggingInterceptorProvider, converterFactoryProvider);
  }

  public static PlacesApiService placesService(OkHttpClient client, LocationConfig locationConfig,
      HttpLoggingInterceptor loggingInterceptor, GsonConverterFactory converterFactory) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(LocationModule.INSTANCE.placesService(client, locationConfig, loggingInterceptor, converterFactory));
  }
}
