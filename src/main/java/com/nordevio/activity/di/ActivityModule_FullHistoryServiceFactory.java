/*
 * Supplies FullHistoryService to Dagger by passing an OkHttpClient, a GsonConverterFactory and an
 * ActivityAPIConfig to ActivityModule.INSTANCE.fullHistoryService. create only stores the three
 * providers. get resolves all three on each call and hands them to the static fullHistoryService,
 * which can also be called directly with arguments already in hand.
 */
package com.nordevio.activity.di;

import com.nordevio.activity.data.api.service.FullHistoryService;
import com.nordevio.activity.utils.ActivityAPIConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import retrofit2.converter.gson.GsonConverterFactory;

public final class ActivityModule_FullHistoryServiceFactory implements Factory<FullHistoryService> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<GsonConverterFactory> gsonConverterFactoryProvider;

  private final Provider<ActivityAPIConfig> configProvider;

  public ActivityModule_FullHistoryServiceFactory(Provider<OkHttpClient> clientProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider,
      Provider<ActivityAPIConfig> configProvider) {
    this.clientProvider = clientProvider;
    this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
    this.configProvider = configProvider;
  }

  @Override
  public FullHistoryService get() {
    // All three providers are resolved on every call, so each call asks the module for a service
    // again.
    return fullHistoryService(clientProvider.get(), gsonConverterFactoryProvider.get(), configProvider.get());
  }

  public static ActivityModule_FullHistoryServiceFactory create(
      Provider<OkHttpClient> clientProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider,
      Provider<ActivityAPIConfig> configProvider) {
    return new ActivityModule_FullHistoryServiceFactory(clientProvider, gsonConverterFactoryProvider, configProvider);
  }

  public static FullHistoryService fullHistoryService(OkHttpClient client,
      GsonConverterFactory gsonConverterFactory, ActivityAPIConfig config) {
    // checkNotNullFromProvides throws if the module method returns null, so this factory never
    // hands out a null service.
    return Preconditions.checkNotNullFromProvides(ActivityModule.INSTANCE.fullHistoryService(client, gsonConverterFactory, config));
  }
}
