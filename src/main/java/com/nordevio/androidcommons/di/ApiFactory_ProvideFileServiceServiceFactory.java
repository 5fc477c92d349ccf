/*
 * Turns a Retrofit taken from the injected provider into a FileUploadService by passing it to
 * ApiFactory.provideFileServiceService, and rejects a null result.
 */
package com.nordevio.androidcommons.di;

import com.nordevio.androidcommons.domain.FileUploadService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class ApiFactory_ProvideFileServiceServiceFactory implements Factory<FileUploadService> {
  private final Provider<Retrofit> retrofitProvider;

  public ApiFactory_ProvideFileServiceServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FileUploadService get() {
    // Retrofit is requested again on each get(), so whether services share one Retrofit depends on
    // how that provider is scoped.
    return provideFileServiceService(retrofitProvider.get());
  }

  public static ApiFactory_ProvideFileServiceServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new ApiFactory_ProvideFileServiceServiceFactory(retrofitProvider);
  }

  public static FileUploadService provideFileServiceService(Retrofit retrofit) {
    // This static entry lets a caller that already holds a Retrofit get the service without a
    // factory object; a null from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(ApiFactory.provideFileServiceService(retrofit));
  }
}
