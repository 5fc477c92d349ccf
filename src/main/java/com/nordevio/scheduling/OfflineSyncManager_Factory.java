/*
 * Builds OfflineSyncManager objects from four Dagger providers: a session manager, two listener
 * sets and an I/O coroutine dispatcher. The factory only stores the providers and reads them when
 * get() is called. get() passes the resolved values to newInstance(), which calls the constructor
 * directly. newInstance() can also be called on its own with values that are already built.
 */
package com.nordevio.scheduling;

import com.nordevio.android.session.SessionManager;
import com.nordevio.androidcommons.plugin.OfflineSync;
import com.nordevio.androidcommons.plugin.SecondaryOfflineSync;

import dagger.internal.Factory;
import dagger.internal.Provider;

import java.util.Set;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Fields hold providers rather than values, so building this factory creates none of the four
 * dependencies.
 */
public final class OfflineSyncManager_Factory implements Factory<OfflineSyncManager> {
  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<Set<OfflineSync>> syncListenersProvider;

  private final Provider<Set<SecondaryOfflineSync>> secondarySyncListenersProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public OfflineSyncManager_Factory(Provider<SessionManager> sessionManagerProvider,
      Provider<Set<OfflineSync>> syncListenersProvider,
      Provider<Set<SecondaryOfflineSync>> secondarySyncListenersProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
    this.syncListenersProvider = syncListenersProvider;
    this.secondarySyncListenersProvider = secondarySyncListenersProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  /**
   * Each call reads all four providers from left to right, in the order Java evaluates arguments,
   * and builds a new OfflineSyncManager. If a provider throws, the providers after it are not
   * read. The two sets are passed on exactly as the providers return them, with no null check
   * here.
   */
  @Override
  public OfflineSyncManager get() {
    return newInstance(sessionManagerProvider.get(), syncListenersProvider.get(), secondarySyncListenersProvider.get(), ioDispatcherProvider.get());
  }

  public static OfflineSyncManager_Factory create(Provider<SessionManager> sessionManagerProvider,
      Provider<Set<OfflineSync>> syncListenersProvider,
      Provider<Set<SecondaryOfflineSync>> secondarySyncListenersProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new OfflineSyncManager_Factory(sessionManagerProvider, syncListenersProvider, secondarySyncListenersProvider, ioDispatcherProvider);
  }

  public static OfflineSyncManager newInstance(SessionManager sessionManager,
      Set<OfflineSync> syncListeners, Set<SecondaryOfflineSync> secondarySyncListeners,
      CoroutineDispatcher ioDispatcher) {
    return new OfflineSyncManager(sessionManager, syncListeners, secondarySyncListeners, ioDispatcher);
  }
}
