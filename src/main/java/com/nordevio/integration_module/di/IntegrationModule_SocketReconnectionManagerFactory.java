/*
 * Supplies SocketReconnectionManager by passing the CoroutineWebSocket from its provider to
 * IntegrationModule's singleton method. get() asks the provider for a socket on every call, and
 * the static socketReconnectionManager method does the actual delegation and rejects a null
 * result.
 */
package com.nordevio.integration_module.di;

import com.nordevio.integration_module.domain.details.SocketReconnectionManager;
import com.nordevio.web_socket.api.CoroutineWebSocket;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class IntegrationModule_SocketReconnectionManagerFactory implements Factory<SocketReconnectionManager> {
  private final Provider<CoroutineWebSocket> integrationSocketProvider;

  public IntegrationModule_SocketReconnectionManagerFactory(
      Provider<CoroutineWebSocket> integrationSocketProvider) {
    this.integrationSocketProvider = integrationSocketProvider;
  }

  @Override
  public SocketReconnectionManager get() {
    return socketReconnectionManager(integrationSocketProvider.get());
  }

  public static IntegrationModule_SocketReconnectionManagerFactory create(
      Provider<CoroutineWebSocket> integrationSocketProvider) {
    return new IntegrationModule_SocketReconnectionManagerFactory(integrationSocketProvider);
  }

  public static SocketReconnectionManager socketReconnectionManager(
      CoroutineWebSocket integrationSocket) {
    // A null return from the module method raises a NullPointerException here rather than handing
    // out a missing manager.
    return Preconditions.checkNotNullFromProvides(IntegrationModule.INSTANCE.socketReconnectionManager(integrationSocket));
  }
}
