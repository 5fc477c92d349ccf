/*
 * Builds ShouldShowQuickPaymentPromotionUseCase objects from three dependency providers for
 * Dagger. Each get call takes one value from each provider and passes them to newInstance, which
 * calls the constructor. A component wires the providers in through create. The factory keeps no
 * instance between calls, so whether the use case or its dependencies are shared depends only on
 * the scoping of the providers it is given.
 */
package com.nordevio.container.usecase;

import com.nordevio.androidcommons.datastore.CommonsDatastore;
import com.nordevio.androidcommons.local_time.api.TimeProvider;
import com.nordevio.androidcommons.remoteconfig.IFirebaseRemoteConfigManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ShouldShowQuickPaymentPromotionUseCase_Factory implements Factory<ShouldShowQuickPaymentPromotionUseCase> {
  private final Provider<CommonsDatastore> commonsDatastoreProvider;

  private final Provider<IFirebaseRemoteConfigManager> remoteConfigManagerProvider;

  private final Provider<TimeProvider> timeProvider;

  public ShouldShowQuickPaymentPromotionUseCase_Factory(
      Provider<CommonsDatastore> commonsDatastoreProvider,
      Provider<IFirebaseRemoteConfigManager> remoteConfigManagerProvider,
      Provider<TimeProvider> timeProvider) {
    this.commonsDatastoreProvider = commonsDatastoreProvider;
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
    this.timeProvider = timeProvider;
  }

  @Override
  public ShouldShowQuickPaymentPromotionUseCase get() {
    // Java evaluates arguments left to right, so the datastore provider is asked first; if it
    // throws, the remote-config and time providers are never called.
    return newInstance(commonsDatastoreProvider.get(), remoteConfigManagerProvider.get(), timeProvider.get());
  }

  public static ShouldShowQuickPaymentPromotionUseCase_Factory create(
      Provider<CommonsDatastore> commonsDatastoreProvider,
      Provider<IFirebaseRemoteConfigManager> remoteConfigManagerProvider,
      Provider<TimeProvider> timeProvider) {
    return new ShouldShowQuickPaymentPromotionUseCase_Factory(commonsDatastoreProvider, remoteConfigManagerProvider, timeProvider);
  }

  /**
   * Callers that already hold all three dependencies can use this static method to skip providers;
   * its argument order must match the use case constructor.
   */
  public static ShouldShowQuickPaymentPromotionUseCase newInstance(CommonsDatastore commonsDatastore,
      IFirebaseRemoteConfigManager remoteConfigManager, TimeProvider timeProvider) {
    return new ShouldShowQuickPaymentPromotionUseCase(commonsDatastore, remoteConfigManager, timeProvider);
  }
}
