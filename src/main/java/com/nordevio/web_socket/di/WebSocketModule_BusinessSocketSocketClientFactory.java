/*
 * Provides a business-communication CoroutineWebSocket to Dagger by delegating to
 * WebSocketModule.businessSocketSocketClient. The factory holds providers for a Retrofit builder,
 * the session manager and an IO coroutine dispatcher. get resolves all three at call time and
 * passes them in that order to the static method, which calls the module object and rejects a null
 * result.
 */
package com.nordevio.web_socket.di;

import com.nordevio.android.session.SessionManager;
import com.nordevio.web_socket.api.CoroutineWebSocket;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import retrofit2.Retrofit;

public final class WebSocketModule_BusinessSocketSocketClientFactory implements Factory<CoroutineWebSocket> {
  private final Provider<Retrofit.Builder> retrofitBuilderProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public WebSocketModule_BusinessSocketSocketClientFactory(
      Provider<Retrofit.Builder> retrofitBuilderProvider, Provider<SessionManager> sessionManagerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.retrofitBuilderProvider = retrofitBuilderProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public CoroutineWebSocket get() {
    // Dependencies are pulled here rather than in the constructor, so the factory can exist before
    // any of its inputs are built.
    return businessSocketSocketClient(retrofitBuilderProvider.get(), sessionManagerProvider.get(), ioDispatcherProvider.get());
  }

  public static WebSocketModule_BusinessSocketSocketClientFactory create(
      Provider<Retrofit.Builder> retrofitBuilderProvider, Provider<SessionManager> sessionManagerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new WebSocketModule_BusinessSocketSocketClientFactory(retrofitBuilderProvider, sessionManagerProvider, ioDispatcherProvider);
  }

  public static CoroutineWebSocket businessSocketSocketClient(Retrofit.Builder retrofitBuilder,
      SessionManager sessionManager, CoroutineDispatcher ioDispatcher) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // consumers never receive a null socket.
    return Preconditions.checkNotNullFromProvides(WebSocketModule.INSTANCE.businessSocketSocketClient(retrofitBuilder, sessionManager, ioDispatcher));
  }
}
