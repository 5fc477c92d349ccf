/*
 * Provides the scheduling CoroutineWebSocket to Dagger by delegating to
 * WebSocketModule.schedulingSocketClient. It holds providers for a Retrofit builder, the session
 * manager and an IO coroutine dispatcher. get resolves them at call time and passes them in that
 * order, and the static method throws rather than return a null socket.
 */
package com.nordevio.web_socket.di;

import com.nordevio.android.session.SessionManager;
import com.nordevio.web_socket.api.CoroutineWebSocket;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import retrofit2.Retrofit;

public final class WebSocketModule_SchedulingSocketClientFactory implements Factory<CoroutineWebSocket> {
  private final Provider<Retrofit.Builder> retrofitBuilderProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public WebSocketModule_SchedulingSocketClientFactory(Provider<Retrofit.Builder> retrofitBuilderProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.retrofitBuilderProvider = retrofitBuilderProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public CoroutineWebSocket get() {
    // Parameter order must match schedulingSocketClient's signature. The three types differ, so a
    // mismatch fails at compile time rather than silently.
    return schedulingSocketClient(retrofitBuilderProvider.get(), sessionManagerProvider.get(), ioDispatcherProvider.get());
  }

  public static WebSocketModule_SchedulingSocketClientFactory create(
      Provider<Retrofit.Builder> retrofitBuilderProvider, Provider<SessionManager> sessionManagerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new WebSocketModule_SchedulingSocketClientFactory(retrofitBuilderProvider, sessionManagerProvider, ioDispatcherProvider);
  }

  public static CoroutineWebSocket schedulingSocketClient(Retrofit.Builder retrofitBuilder,
      SessionManager sessionManager, CoroutineDispatcher ioDispatcher) {
    // WebSocketModule.INSTANCE is the single module object, so every call goes through the same
    // instance.
    return Preconditions.checkNotNullFromProvides(WebSocketModule.INSTANCE.schedulingSocketClient(retrofitBuilder, sessionManager, ioDispatcher));
  }
}
