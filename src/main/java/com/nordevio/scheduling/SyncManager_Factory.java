/*
 * Supplies SyncManager instances from thirteen Dagger providers: a session manager, an offline
 * sync manager, an OnRTMUpdate, a service broker, a support client, a socket client manager, four
 * listener sets, two CoroutineWebSocket instances and an I/O dispatcher. As in the other factories
 * in this package, the providers are stored when the factory is built and read only in get().
 * get() passes the values to newInstance(), which calls the SyncManager constructor in the same
 * order. The OfflineSyncManager and ServiceBroker arguments are both types built by the factories
 * above, so resolving a SyncManager also resolves them.
 */
package com.nordevio.scheduling;

import com.nordevio.android.session.SessionListener;
import com.nordevio.android.session.SessionManager;
import com.nordevio.androidcommons.plugin.BackgroundSync;
import com.nordevio.androidcommons.plugin.ForegroundSync;
import com.nordevio.scheduling.support.ExternalSupportClient;
import com.nordevio.web_socket.api.CoroutineWebSocket;
import com.nordevio.web_socket.api.OnRTMUpdate;
import com.nordevio.web_socket.api.SocketClientManager;
import com.nordevio.web_socket.api.listener.SocketListener;

import dagger.internal.Factory;
import dagger.internal.Provider;

import java.util.Set;

import kotlinx.coroutines.CoroutineDispatcher;

public final class SyncManager_Factory implements Factory<SyncManager> {
  private final Provider<SessionManager> sessionManagerProvider;

  /**
   * Read in get() before SyncManager is constructed, so the OfflineSyncManager exists first.
   */
  private final Provider<OfflineSyncManager> offlineSyncManagerProvider;

  /**
   * Holds an OnRTMUpdate under the accountAccess name and fills the third constructor slot.
   */
  private final Provider<OnRTMUpdate> accountAccessProvider;

  private final Provider<ServiceBroker> serviceBrokerProvider;

  private final Provider<ExternalSupportClient> supportClientProvider;

  private final Provider<SocketClientManager> socketClientManagerProvider;

  /**
   * Four set providers follow: socket, session, background-sync and foreground-sync listeners.
   * Each set is handed over as the provider returns it, with no copy or filtering here.
   */
  private final Provider<Set<SocketListener>> socketListenersProvider;

  private final Provider<Set<SessionListener>> sessionListenersProvider;

  private final Provider<Set<BackgroundSync>> backgroundSyncListenersProvider;

  private final Provider<Set<ForegroundSync>> foregroundSyncListenersProvider;

  /**
   * This provider and businessCommunicationSocketProvider share the CoroutineWebSocket type, so
   * the compiler cannot catch the two being swapped. Only their order in get(), create(), the
   * constructor and newInstance() keeps the scheduling socket in the eleventh slot and the
   * business communication socket in the twelfth.
   */
  private final Provider<CoroutineWebSocket> schedulingSocketProvider;

  private final Provider<CoroutineWebSocket> businessCommunicationSocketProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  /**
   * Stores the thirteen providers one to one with the parameters and reads none of them.
   */
  public SyncManager_Factory(Provider<SessionManager> sessionManagerProvider,
      Provider<OfflineSyncManager> offlineSyncManagerProvider,
      Provider<OnRTMUpdate> accountAccessProvider, Provider<ServiceBroker> serviceBrokerProvider,
      Provider<ExternalSupportClient> supportClientProvider,
      Provider<SocketClientManager> socketClientManagerProvider,
      Provider<Set<SocketListener>> socketListenersProvider,
      Provider<Set<SessionListener>> sessionListenersProvider,
      Provider<Set<BackgroundSync>> backgroundSyncListenersProvider,
      Provider<Set<ForegroundSync>> foregroundSyncListenersProvider,
      Provider<CoroutineWebSocket> schedulingSocketProvider,
      Provider<CoroutineWebSocket> businessCommunicationSocketProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
    this.offlineSyncManagerProvider = offlineSyncManagerProvider;
    this.accountAccessProvider = accountAccessProvider;
    this.serviceBrokerProvider = serviceBrokerProvider;
    this.supportClientProvider = supportClientProvider;
    this.socketClientManagerProvider = socketClientManagerProvider;
    this.socketListenersProvider = socketListenersProvider;
    this.sessionListenersProvider = sessionListenersProvider;
    this.backgroundSyncListenersProvider = backgroundSyncListenersProvider;
    this.foregroundSyncListenersProvider = foregroundSyncListenersProvider;
    this.schedulingSocketProvider = schedulingSocketProvider;
    this.businessCommunicationSocketProvider = businessCommunicationSocketProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  /**
   * Each call reads all thirteen providers from left to right and builds a new SyncManager. If any
   * provider throws, the providers after it are skipped and no SyncManager is returned.
   */
  @Override
  public SyncManager get() {
    return newInstance(sessionManagerProvider.get(), offlineSyncManagerProvider.get(), accountAccessProvider.get(), serviceBrokerProvider.get(), supportClientProvider.get(), socketClientManagerProvider.get(), socketListenersProvider.get(), sessionListenersProvider.get(), backgroundSyncListenersProvider.get(), foregroundSyncListenersProvider.get(), schedulingSocketProvider.get(), businessCommunicationSocketProvider.get(), ioDispatcherProvider.get());
  }

  /**
   * A static twin of the constructor. Like it, create() takes the two socket providers in
   * scheduling-then-business order.
   */
  public static SyncManager_Factory create(Provider<SessionManager> sessionManagerProvider,
      Provider<OfflineSyncManager> offlineSyncManagerProvider,
      Provider<OnRTMUpdate> accountAccessProvider, Provider<ServiceBroker> serviceBrokerProvider,
      Provider<ExternalSupportClient> supportClientProvider,
      Provider<SocketClientManager> socketClientManagerProvider,
      Provider<Set<SocketListener>> socketListenersProvider,
      Provider<Set<SessionListener>> sessionListenersProvider,
      Provider<Set<BackgroundSync>> backgroundSyncListenersProvider,
      Provider<Set<ForegroundSync>> foregroundSyncListenersProvider,
      Provider<CoroutineWebSocket> schedulingSocketProvider,
      Provider<CoroutineWebSocket> businessCommunicationSocketProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new SyncManager_Factory(sessionManagerProvider, offlineSyncManagerProvider, accountAccessProvider, serviceBrokerProvider, supportClientProvider, socketClientManagerProvider, socketListenersProvider, sessionListenersProvider, backgroundSyncListenersProvider, foregroundSyncListenersProvider, schedulingSocketProvider, businessCommunicationSocketProvider, ioDispatcherProvider);
  }

  /**
   * Forwards the values unchanged to the SyncManager constructor. Callers passing the two sockets
   * directly must keep the scheduling socket before the business communication socket, because
   * their shared type gives no compile-time check.
   */
  public static SyncManager newInstance(SessionManager sessionManager,
      OfflineSyncManager offlineSyncManager, OnRTMUpdate accountAccess,
      ServiceBroker serviceBroker, ExternalSupportClient supportClient,
      SocketClientManager socketClientManager, Set<SocketListener> socketListeners,
      Set<SessionListener> sessionListeners, Set<BackgroundSync> backgroundSyncListeners,
      Set<ForegroundSync> foregroundSyncListeners, CoroutineWebSocket schedulingSocket,
      CoroutineWebSocket businessCommunicationSocket, CoroutineDispatcher ioDispatcher) {
    return new SyncManager(sessionManager, offlineSyncManager, accountAccess, serviceBroker, supportClient, socketClientManager, socketListeners, sessionListeners, backgroundSyncListeners, foregroundSyncListeners, schedulingSocket, businessCommunicationSocket, ioDispatcher);
  }
}
