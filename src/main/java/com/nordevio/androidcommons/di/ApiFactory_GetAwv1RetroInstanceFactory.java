/*
 * Supplies a Retrofit instance to the dependency graph: get() pulls an OkHttpClient from the
 * injected provider and hands it to ApiFactory.getAwv1RetroInstance, which builds the result.
 */
package com.nordevio.androidcommons.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class ApiFactory_GetAwv1RetroInstanceFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> okHttpClientBuilderProvider;

  public ApiFactory_GetAwv1RetroInstanceFactory(
      Provider<OkHttpClient> okHttpClientBuilderProvider) {
    this.okHttpClientBuilderProvider = okHttpClientBuilderProvider;
  }

  @Override
  public Retrofit get() {
    // ApiFactory.getAwv1RetroInstance runs on every get(); this factory keeps no cached Retrofit
    // of its own.
    return getAwv1RetroInstance(okHttpClientBuilderProvider.get());
  }

  public static ApiFactory_GetAwv1RetroInstanceFactory create(
      Provider<OkHttpClient> okHttpClientBuilderProvider) {
    return new ApiFactory_GetAwv1RetroInstanceFactory(okHttpClientBuilderProvider);
  }

  public static Retrofit getAwv1RetroInstance(OkHttpClient okHttpClientBuilder) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so callers
    // never see a null Retrofit.
    return Preconditions.checkNotNullFromProvides(ApiFactory.getAwv1RetroInstance(okHttpClientBuilder));
  }
}
