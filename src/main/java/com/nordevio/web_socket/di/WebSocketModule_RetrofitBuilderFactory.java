/*
 * Supplies a Retrofit.Builder to Dagger: get resolves the OkHttpClient provider, hands the client
 * to WebSocketModule.retrofitBuilder, and rejects a null result.
 */
package com.nordevio.web_socket.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class WebSocketModule_RetrofitBuilderFactory implements Factory<Retrofit.Builder> {
  private final Provider<OkHttpClient> clientProvider;

  public WebSocketModule_RetrofitBuilderFactory(Provider<OkHttpClient> clientProvider) {
    this.clientProvider = clientProvider;
  }

  @Override
  public Retrofit.Builder get() {
    // The client is fetched only when get runs, not when create builds the factory.
    return retrofitBuilder(clientProvider.get());
  }

  public static WebSocketModule_RetrofitBuilderFactory create(
      Provider<OkHttpClient> clientProvider) {
    return new WebSocketModule_RetrofitBuilderFactory(clientProvider);
  }

  public static Retrofit.Builder retrofitBuilder(OkHttpClient client) {
    return Preconditions.checkNotNullFromProvides(WebSocketModule.INSTANCE.retrofitBuilder(client));
  }
}
