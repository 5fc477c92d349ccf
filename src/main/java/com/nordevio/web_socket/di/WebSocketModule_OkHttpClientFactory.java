/*
 * Supplies an OkHttpClient to Dagger by resolving the SessionManager provider when get runs and
 * passing it to WebSocketModule.okHttpClient.
 */
package com.nordevio.web_socket.di;

import com.nordevio.android.session.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class WebSocketModule_OkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<SessionManager> sessionManagerProvider;

  public WebSocketModule_OkHttpClientFactory(Provider<SessionManager> sessionManagerProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public OkHttpClient get() {
    return okHttpClient(sessionManagerProvider.get());
  }

  public static WebSocketModule_OkHttpClientFactory create(
      Provider<SessionManager> sessionManagerProvider) {
    return new WebSocketModule_OkHttpClientFactory(sessionManagerProvider);
  }

  public static OkHttpClient okHttpClient(SessionManager sessionManager) {
    // checkNotNullFromProvides turns a null client from the module into a NullPointerException.
    // Dependents, such as the Retrofit builder factory that takes an OkHttpClient provider,
    // therefore never get null.
    return Preconditions.checkNotNullFromProvides(WebSocketModule.INSTANCE.okHttpClient(sessionManager));
  }
}
