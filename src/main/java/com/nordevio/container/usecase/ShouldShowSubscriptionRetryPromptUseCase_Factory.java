/*
 * Builds ShouldShowSubscriptionRetryPromptUseCase objects from a remote-config provider and a
 * datastore provider. Each get call takes one value from each provider, remote config first, and
 * passes both to newInstance. No instance is cached here, so sharing depends only on how the
 * providers are scoped.
 */
package com.nordevio.container.usecase;

import com.nordevio.androidcommons.datastore.CommonsDatastore;
import com.nordevio.androidcommons.remoteconfig.IFirebaseRemoteConfigManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ShouldShowSubscriptionRetryPromptUseCase_Factory implements Factory<ShouldShowSubscriptionRetryPromptUseCase> {
  private final Provider<IFirebaseRemoteConfigManager> remoteConfigManagerProvider;

  private final Provider<CommonsDatastore> commonsDatastoreProvider;

  public ShouldShowSubscriptionRetryPromptUseCase_Factory(
      Provider<IFirebaseRemoteConfigManager> remoteConfigManagerProvider,
      Provider<CommonsDatastore> commonsDatastoreProvider) {
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
    this.commonsDatastoreProvider = commonsDatastoreProvider;
  }

  @Override
  public ShouldShowSubscriptionRetryPromptUseCase get() {
    // A fresh provider lookup runs on every call; if the remote-config provider throws, the
    // datastore provider is never reached.
    return newInstance(remoteConfigManagerProvider.get(), commonsDatastoreProvider.get());
  }

  public static ShouldShowSubscriptionRetryPromptUseCase_Factory create(
      Provider<IFirebaseRemoteConfigManager> remoteConfigManagerProvider,
      Provider<CommonsDatastore> commonsDatastoreProvider) {
    return new ShouldShowSubscriptionRetryPromptUseCase_Factory(remoteConfigManagerProvider, commonsDatastoreProvider);
  }

  /**
   * Parameter order is remote config, then datastore, matching the constructor.
   */
  public static ShouldShowSubscriptionRetryPromptUseCase newInstance(
      IFirebaseRemoteConfigManager remoteConfigManager, CommonsDatastore commonsDatastore) {
    return new ShouldShowSubscriptionRetryPromptUseCase(remoteConfigManager, commonsDatastore);
  }
}
