/*
 * Creates SubscriptionRetryModalViewModel instances for Dagger from providers of a support
 * manager, a session manager, a commons datastore and a remote-config manager. get resolves all
 * four providers and forwards them to newInstance, which invokes the constructor, while create
 * returns a new factory around the given providers without resolving any of them.
 */
package com.nordevio.container.presentation.viewmodel;

import com.nordevio.android.session.SessionManager;
import com.nordevio.androidcommons.container.SupportManager;
import com.nordevio.androidcommons.datastore.CommonsDatastore;
import com.nordevio.androidcommons.remoteconfig.IFirebaseRemoteConfigManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SubscriptionRetryModalViewModel_Factory implements Factory<SubscriptionRetryModalViewModel> {
  /**
   * These fields are final and set once in the constructor, so one factory always draws from the
   * same four providers.
   */
  private final Provider<SupportManager> supportManagerProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<CommonsDatastore> commonsDatastoreProvider;

  private final Provider<IFirebaseRemoteConfigManager> firebaseRemoteConfigManagerProvider;

  public SubscriptionRetryModalViewModel_Factory(Provider<SupportManager> supportManagerProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<CommonsDatastore> commonsDatastoreProvider,
      Provider<IFirebaseRemoteConfigManager> firebaseRemoteConfigManagerProvider) {
    this.supportManagerProvider = supportManagerProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.commonsDatastoreProvider = commonsDatastoreProvider;
    this.firebaseRemoteConfigManagerProvider = firebaseRemoteConfigManagerProvider;
  }

  @Override
  public SubscriptionRetryModalViewModel get() {
    // The providers are called left to right on every get, and if one throws, construction aborts
    // and the later providers are never queried.
    return newInstance(supportManagerProvider.get(), sessionManagerProvider.get(), commonsDatastoreProvider.get(), firebaseRemoteConfigManagerProvider.get());
  }

  /**
   * Each call allocates a new factory, and nothing is cached across calls.
   */
  public static SubscriptionRetryModalViewModel_Factory create(
      Provider<SupportManager> supportManagerProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<CommonsDatastore> commonsDatastoreProvider,
      Provider<IFirebaseRemoteConfigManager> firebaseRemoteConfigManagerProvider) {
    return new SubscriptionRetryModalViewModel_Factory(supportManagerProvider, sessionManagerProvider, commonsDatastoreProvider, firebaseRemoteConfigManagerProvider);
  }

  /**
   * Takes dependencies that are already resolved, so callers holding instances can build the view
   * model without any providers.
   */
  public static SubscriptionRetryModalViewModel newInstance(SupportManager supportManager,
      SessionManager sessionManager, CommonsDatastore commonsDatastore,
      IFirebaseRemoteConfigManager firebaseRemoteConfigManager) {
    return new SubscriptionRetryModalViewModel(supportManager, sessionManager, commonsDatastore, firebaseRemoteConfigManager);
  }
}
