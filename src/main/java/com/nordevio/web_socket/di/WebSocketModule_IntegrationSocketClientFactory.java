/*
 * Provides the integration CoroutineWebSocket to Dagger by delegating to
 * WebSocketModule.integrationSocketClient. Unlike the scheduling and business factories, it also
 * takes a String base URL provider alongside the Retrofit builder, session manager and IO
 * dispatcher. get resolves all four at call time and forwards them in that order, and the result
 * is checked to be non-null before it is returned.
 */
package com.nordevio.web_socket.di;

import com.nordevio.android.session.SessionManager;
import com.nordevio.web_socket.api.CoroutineWebSocket;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import retrofit2.Retrofit;

public final class WebSocketModule_IntegrationSocketClientFactory implements Factory<CoroutineWebSocket> {
  private final Provider<Retrofit.Builder> retrofitBuilderProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  /**
   * The URL is resolved on each get call, so each socket is built with whatever value the provider
   * yields at that moment.
   */
  private final Provider<String> baseUrlProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public WebSocketModule_IntegrationSocketClientFactory(
      Provider<Retrofit.Builder> retrofitBuilderProvider, Provider<SessionManager> sessionManagerProvider,
      Provider<String> baseUrlProvider, Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.retrofitBuilderProvider = retrofitBuilderProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.baseUrlProvider = baseUrlProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public CoroutineWebSocket get() {
    return integrationSocketClient(retrofitBuilderProvider.get(), sessionManagerProvider.get(), baseUrlProvider.get(), ioDispatcherProvider.get());
  }

  public static WebSocketModule_IntegrationSocketClientFactory create(
      Provider<Retrofit.Builder> retrofitBuilderProvider, Provider<SessionManager> sessionManagerProvider,
      Provider<String> baseUrlProvider, Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new WebSocketModule_IntegrationSocketClientFactory(retrofitBuilderProvider, sessionManagerProvider, baseUrlProvider, ioDispatcherProvider);
  }

  public static CoroutineWebSocket integrationSocketClient(Retrofit.Builder retrofitBuilder,
      SessionManager sessionManager, String baseUrl, CoroutineDispatcher ioDispatcher) {
    // A null from the module method makes checkNotNullFromProvides throw a NullPointerException
    // instead of injecting null.
    return Preconditions.checkNotNullFromProvides(WebSocketModule.INSTANCE.integrationSocketClient(retrofitBuilder, sessionManager, baseUrl, ioDispatcher));
  }
}
