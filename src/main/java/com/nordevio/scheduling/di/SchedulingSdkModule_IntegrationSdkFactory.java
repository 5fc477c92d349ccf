/*
 * Builds an IntegrationSdk for Dagger from a Context, a SessionManager, an
 * IntegrationApiConfiguration and a CoroutineWebSocket. Each get() resolves the providers in that
 * order and passes the values to SchedulingSdkModule.INSTANCE. Nothing is cached here, so each
 * call gets whatever socket the socket provider yields at that moment.
 */
package com.nordevio.scheduling.di;

import android.content.Context;

import com.nordevio.android.session.SessionManager;
import com.nordevio.integration_module.config.IntegrationApiConfiguration;
import com.nordevio.integration_module.sdk.IntegrationSdk;
import com.nordevio.web_socket.api.CoroutineWebSocket;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SchedulingSdkModule_IntegrationSdkFactory implements Factory<IntegrationSdk> {
  private final Provider<Context> contextProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<IntegrationApiConfiguration> configProvider;

  /**
   * The socket provider is held unresolved, so the socket is obtained only when get() builds the
   * SDK.
   */
  private final Provider<CoroutineWebSocket> integrationSocketProvider;

  /**
   * Only records the providers; none of them is called during construction.
   */
  public SchedulingSdkModule_IntegrationSdkFactory(Provider<Context> contextProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<IntegrationApiConfiguration> configProvider,
      Provider<CoroutineWebSocket> integrationSocketProvider) {
    this.contextProvider = contextProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.configProvider = configProvider;
    this.integrationSocketProvider = integrationSocketProvider;
  }

  @Override
  public IntegrationSdk get() {
    // The context, session, config and socket are fetched in that order on every call.
    return integrationSdk(contextProvider.get(), sessionManagerProvider.get(), configProvider.get(), integrationSocketProvider.get());
  }

  public static SchedulingSdkModule_IntegrationSdkFactory create(Provider<Context> contextProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<IntegrationApiConfiguration> configProvider,
      Provider<CoroutineWebSocket> integrationSocketProvider) {
    return new SchedulingSdkModule_IntegrationSdkFactory(contextProvider, sessionManagerProvider, configProvider, integrationSocketProvider);
  }

  public static IntegrationSdk integrationSdk(Context context, SessionManager sessionManager,
      IntegrationApiConfiguration config, CoroutineWebSocket integrationSocket) {
    // A null IntegrationSdk from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(SchedulingSdkModule.INSTANCE.integrationSdk(context, sessionManager, config, integrationSocket));
  }
}
