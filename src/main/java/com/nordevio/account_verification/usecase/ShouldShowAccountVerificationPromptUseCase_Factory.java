/*
 * Builds ShouldShowAccountVerificationPromptUseCase objects for Dagger from three providers:
 * remote config manager, session manager and commons datastore. create wraps the providers in a
 * factory, get resolves each provider, and newInstance passes the results to the use case
 * constructor.
 */
package com.nordevio.account_verification.usecase;

import com.nordevio.android.session.SessionManager;
import com.nordevio.androidcommons.datastore.CommonsDatastore;
import com.nordevio.androidcommons.remoteconfig.IFirebaseRemoteConfigManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ShouldShowAccountVerificationPromptUseCase_Factory implements Factory<ShouldShowAccountVerificationPromptUseCase> {
  /**
   * Providers are stored unresolved, so no dependency is fetched until get runs.
   */
  private final Provider<IFirebaseRemoteConfigManager> remoteConfigManagerProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<CommonsDatastore> commonsDatastoreProvider;

  public ShouldShowAccountVerificationPromptUseCase_Factory(
      Provider<IFirebaseRemoteConfigManager> remoteConfigManagerProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<CommonsDatastore> commonsDatastoreProvider) {
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.commonsDatastoreProvider = commonsDatastoreProvider;
  }

  @Override
  public ShouldShowAccountVerificationPromptUseCase get() {
    // Providers are resolved in constructor-argument order (remote config, session, datastore),
    // and each call builds a fresh use case.
    return newInstance(remoteConfigManagerProvider.get(), sessionManagerProvider.get(), commonsDatastoreProvider.get());
  }

  public static ShouldShowAccountVerificationPromptUseCase_Factory create(
      Provider<IFirebaseRemoteConfigManager> remoteConfigManagerProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<CommonsDatastore> commonsDatastoreProvider) {
    return new ShouldShowAccountVerificationPromptUseCase_Factory(remoteConfigManagerProvider, sessionManagerProvider, commonsDatastoreProvider);
  }

  /**
   * Static, so code that already holds the three dependencies can build the use case without any
   * providers.
   */
  public static ShouldShowAccountVerificationPromptUseCase newInstance(
      IFirebaseRemoteConfigManager remoteConfigManager, SessionManager sessionManager,
      CommonsDatastore commonsDatastore) {
    return new ShouldShowAccountVerificationPromptUseCase(remoteConfigManager, sessionManager, commonsDatastore);
  }
}
