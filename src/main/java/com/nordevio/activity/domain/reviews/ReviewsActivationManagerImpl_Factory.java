/*
 * Supplies ReviewsActivationManagerImpl instances to Dagger from providers of the web socket, the
 * socket reconnection manager and a Gson instance. create is the static entry point that wraps the
 * three providers, and each get pulls one value from every provider and hands them to newInstance,
 * which calls the constructor directly and returns a new manager on each call.
 */
package com.nordevio.activity.domain.reviews;

import com.nordevio.integration_module.domain.details.SocketReconnectionManager;
import com.nordevio.web_socket.api.CoroutineWebSocket;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ReviewsActivationManagerImpl_Factory implements Factory<ReviewsActivationManagerImpl> {
  private final Provider<CoroutineWebSocket> socketProvider;

  private final Provider<SocketReconnectionManager> socketReconnectionManagerProvider;

  private final Provider<Gson> gsonProvider;

  public ReviewsActivationManagerImpl_Factory(Provider<CoroutineWebSocket> socketProvider,
      Provider<SocketReconnectionManager> socketReconnectionManagerProvider,
      Provider<Gson> gsonProvider) {
    this.socketProvider = socketProvider;
    this.socketReconnectionManagerProvider = socketReconnectionManagerProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public ReviewsActivationManagerImpl get() {
    // The argument order must match newInstance and the constructor: socket first, then the
    // reconnection manager, then Gson.
    return newInstance(socketProvider.get(), socketReconnectionManagerProvider.get(), gsonProvider.get());
  }

  public static ReviewsActivationManagerImpl_Factory create(
      Provider<CoroutineWebSocket> socketProvider,
      Provider<SocketReconnectionManager> socketReconnectionManagerProvider,
      Provider<Gson> gsonProvider) {
    return new ReviewsActivationManagerImpl_Factory(socketProvider, socketReconnectionManagerProvider, gsonProvider);
  }

  public static ReviewsActivationManagerImpl newInstance(CoroutineWebSocket socket,
      SocketReconnectionManager socketReconnectionManager, Gson gson) {
    // Given values that are already resolved, this builds the manager with no provider involved.
    return new ReviewsActivationManagerImpl(socket, socketReconnectionManager, gson);
  }
}
