/*
 * Turns the injected Gson into a Retrofit GsonConverterFactory through
 * NetworkModule.gsonConverter. get() resolves the Gson provider on each call, and create() stores
 * the provider without resolving it.
 */
package com.nordevio.network.observer.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.converter.gson.GsonConverterFactory;

public final class NetworkModule_GsonConverterFactory implements Factory<GsonConverterFactory> {
  private final Provider<Gson> gsonProvider;

  public NetworkModule_GsonConverterFactory(Provider<Gson> gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  @Override
  public GsonConverterFactory get() {
    return gsonConverter(gsonProvider.get());
  }

  public static NetworkModule_GsonConverterFactory create(Provider<Gson> gsonProvider) {
    return new NetworkModule_GsonConverterFactory(gsonProvider);
  }

  /**
   * A null from the module raises a NullPointerException here, so a converter returned from here
   * is never null.
   */
  public static GsonConverterFactory gsonConverter(Gson gson) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.gsonConverter(gson));
  }
}
