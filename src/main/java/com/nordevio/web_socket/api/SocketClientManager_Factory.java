/*
 * Supplies SocketClientManager to Dagger from two CoroutineWebSocket providers, one for scheduling
 * and one for business communication. create stores both providers, get resolves them, and
 * newInstance passes the two sockets to the manager constructor.
 */
package com.nordevio.web_socket.api;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SocketClientManager_Factory implements Factory<SocketClientManager> {
  private final Provider<CoroutineWebSocket> schedulingSocketProvider;

  private final Provider<CoroutineWebSocket> businessCommunicationSocketProvider;

  public SocketClientManager_Factory(Provider<CoroutineWebSocket> schedulingSocketProvider,
      Provider<CoroutineWebSocket> businessCommunicationSocketProvider) {
    this.schedulingSocketProvider = schedulingSocketProvider;
    this.businessCommunicationSocketProvider = businessCommunicationSocketProvider;
  }

  @Override
  public SocketClientManager get() {
    // Argument order matters here because both parameters have the CoroutineWebSocket type.
    // Swapping them would still compile but would put each socket in the other's role.
    return newInstance(schedulingSocketProvider.get(), businessCommunicationSocketProvider.get());
  }

  public static SocketClientManager_Factory create(
      Provider<CoroutineWebSocket> schedulingSocketProvider,
      Provider<CoroutineWebSocket> businessCommunicationSocketProvider) {
    return new SocketClientManager_Factory(schedulingSocketProvider, businessCommunicationSocketProvider);
  }

  public static SocketClientManager newInstance(CoroutineWebSocket schedulingSocket,
      CoroutineWebSocket businessCommunicationSocket) {
    return new SocketClientManager(schedulingSocket, businessCommunicationSocket);
  }
}
