/*
 * Supplies ExploreProFeaturesMenuItem instances to Dagger by pairing a CommonsDatastore provider
 * with a SessionManager provider; create wraps the two providers, and get() resolves both and
 * forwards them to newInstance, which calls the constructor.
 */
package com.nordevio.billingSDK.settings_items;

import com.nordevio.android.session.SessionManager;
import com.nordevio.androidcommons.datastore.CommonsDatastore;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ExploreProFeaturesMenuItem_Factory implements Factory<ExploreProFeaturesMenuItem> {
  private final Provider<CommonsDatastore> commonsDatastoreProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public ExploreProFeaturesMenuItem_Factory(
      Provider<CommonsDatastore> commonsDatastoreProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.commonsDatastoreProvider = commonsDatastoreProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public ExploreProFeaturesMenuItem get() {
    // Each call resolves both providers anew and builds a new item, passing the datastore first
    // and the session manager second to match the constructor's parameter order.
    return newInstance(commonsDatastoreProvider.get(), sessionManagerProvider.get());
  }

  public static ExploreProFeaturesMenuItem_Factory create(
      Provider<CommonsDatastore> commonsDatastoreProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new ExploreProFeaturesMenuItem_Factory(commonsDatastoreProvider, sessionManagerProvider);
  }

  public static ExploreProFeaturesMenuItem newInstance(CommonsDatastore commonsDatastore,
      SessionManager sessionManager) {
    return new ExploreProFeaturesMenuItem(commonsDatastore, sessionManager);
  }
}
