/*
 * Builds YourBrandedAppViewModel objects for Dagger from five providers, one per constructor
 * argument. create only stores the providers, and each get() call asks every provider for a value
 * and hands the five results to newInstance, which calls the constructor. Callers that already
 * hold the dependencies can call newInstance directly and skip the providers. The factory keeps no
 * state beyond the providers and caches no view model, so each get() returns a new instance.
 */
package com.nordevio.more.gyb.viewmodel;

import com.nordevio.android.session.SessionManager;
import com.nordevio.androidcommons.datastore.CommonsDatastore;
import com.nordevio.androidcommons.enums.AppMode;
import com.nordevio.androidcommons.remoteconfig.IFirebaseRemoteConfigManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class YourBrandedAppViewModel_Factory implements Factory<YourBrandedAppViewModel> {
  private final Provider<AppMode> appModeProvider;

  /**
   * Supplies the String passed as the view model's ybaWebviewUrl argument; the factory passes it
   * on unchanged and does not check it for null or emptiness.
   */
  private final Provider<String> ybaWebviewUrlProvider;

  private final Provider<CommonsDatastore> dataStoreProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<IFirebaseRemoteConfigManager> remoteConfigManagerProvider;

  public YourBrandedAppViewModel_Factory(Provider<AppMode> appModeProvider,
      Provider<String> ybaWebviewUrlProvider, Provider<CommonsDatastore> dataStoreProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<IFirebaseRemoteConfigManager> remoteConfigManagerProvider) {
    this.appModeProvider = appModeProvider;
    this.ybaWebviewUrlProvider = ybaWebviewUrlProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
  }

  @Override
  public YourBrandedAppViewModel get() {
    // Providers are read in constructor-parameter order on every call, so whether two view models
    // share a dependency object depends only on how that provider is scoped, not on this factory.
    return newInstance(appModeProvider.get(), ybaWebviewUrlProvider.get(), dataStoreProvider.get(), sessionManagerProvider.get(), remoteConfigManagerProvider.get());
  }

  public static YourBrandedAppViewModel_Factory create(Provider<AppMode> appModeProvider,
      Provider<String> ybaWebviewUrlProvider, Provider<CommonsDatastore> dataStoreProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<IFirebaseRemoteConfigManager> remoteConfigManagerProvider) {
    return new YourBrandedAppViewModel_Factory(appModeProvider, ybaWebviewUrlProvider, dataStoreProvider, sessionManagerProvider, remoteConfigManagerProvider);
  }

  /**
   * The argument order must match the YourBrandedAppViewModel constructor exactly, because get()
   * passes the provider values positionally.
   */
  public static YourBrandedAppViewModel newInstance(AppMode appMode, String ybaWebviewUrl,
      CommonsDatastore dataStore, SessionManager sessionManager,
      IFirebaseRemoteConfigManager remoteConfigManager) {
    return new YourBrandedAppViewModel(appMode, ybaWebviewUrl, dataStore, sessionManager, remoteConfigManager);
  }
}
