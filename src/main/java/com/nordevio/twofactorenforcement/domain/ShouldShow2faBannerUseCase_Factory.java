/*
 * Supplies ShouldShow2faBannerUseCase instances to Dagger from three providers: a remote config
 * manager, a CommonsDatastore and an IContactRepository. The constructor or create() stores the
 * providers. Each get() draws one object from each provider and passes them to newInstance, which
 * calls the use case constructor, so no use case is cached here.
 */
package com.nordevio.twofactorenforcement.domain;

import com.nordevio.androidcommons.datastore.CommonsDatastore;
import com.nordevio.androidcommons.remoteconfig.IFirebaseRemoteConfigManager;
import com.nordevio.contactmodule.domain.repository.IContactRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ShouldShow2faBannerUseCase_Factory implements Factory<ShouldShow2faBannerUseCase> {
  private final Provider<IFirebaseRemoteConfigManager> remoteConfigManagerProvider;

  private final Provider<CommonsDatastore> commonsDatastoreProvider;

  private final Provider<IContactRepository> contactRepositoryProvider;

  public ShouldShow2faBannerUseCase_Factory(
      Provider<IFirebaseRemoteConfigManager> remoteConfigManagerProvider,
      Provider<CommonsDatastore> commonsDatastoreProvider,
      Provider<IContactRepository> contactRepositoryProvider) {
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
    this.commonsDatastoreProvider = commonsDatastoreProvider;
    this.contactRepositoryProvider = contactRepositoryProvider;
  }

  @Override
  public ShouldShow2faBannerUseCase get() {
    // Providers are queried in the order remote config, datastore, then contacts, which matches
    // the constructor's parameter order.
    return newInstance(remoteConfigManagerProvider.get(), commonsDatastoreProvider.get(), contactRepositoryProvider.get());
  }

  public static ShouldShow2faBannerUseCase_Factory create(
      Provider<IFirebaseRemoteConfigManager> remoteConfigManagerProvider,
      Provider<CommonsDatastore> commonsDatastoreProvider,
      Provider<IContactRepository> contactRepositoryProvider) {
    return new ShouldShow2faBannerUseCase_Factory(remoteConfigManagerProvider, commonsDatastoreProvider, contactRepositoryProvider);
  }

  /**
   * Builds the use case directly for callers that already hold all three dependencies.
   */
  public static ShouldShow2faBannerUseCase newInstance(
      IFirebaseRemoteConfigManager remoteConfigManager, CommonsDatastore commonsDatastore,
      IContactRepository contactRepository) {
    return new ShouldShow2faBannerUseCase(remoteConfigManager, commonsDatastore, contactRepository);
  }
}
