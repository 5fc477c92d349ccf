/*
 * Supplies the OkHttpClient used for authenticated calls by delegating to NetworkModule.authClient
 * with a default client, an HTTP logging interceptor and an AccessTokenProvider. get() resolves
 * all three providers on each call and passes them through the static authClient method, which
 * rejects a null result from the module.
 */
package com.nordevio.network.observer.di;

import com.nordevio.network.observer.AccessTokenProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_AuthClientFactory implements Factory<OkHttpClient> {
  private final Provider<OkHttpClient> defaultClientProvider;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  private final Provider<AccessTokenProvider> tokenProvider;

  public NetworkModule_AuthClientFactory(Provider<OkHttpClient> defaultClientProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<AccessTokenProvider> tokenProvider) {
    this.defaultClientProvider = defaultClientProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.tokenProvider = tokenProvider;
  }

  @Override
  public OkHttpClient get() {
    // Dependencies are resolved only here, not in create(), so the default client is obtained only
    // when the auth client is requested.
    return authClient(defaultClientProvider.get(), loggingInterceptorProvider.get(), tokenProvider.get());
  }

  public static NetworkModule_AuthClientFactory create(
      Provider<OkHttpClient> defaultClientProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<AccessTokenProvider> tokenProvider) {
    return new NetworkModule_AuthClientFactory(defaultClientProvider, loggingInterceptorProvider, tokenProvider);
  }

  public static OkHttpClient authClient(OkHttpClient defaultClient,
      HttpLoggingInterceptor loggingInterceptor, AccessTokenProvider tokenProvider) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a client returned from here is never null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.authClient(defaultClient, loggingInterceptor, tokenProvider));
  }
}
