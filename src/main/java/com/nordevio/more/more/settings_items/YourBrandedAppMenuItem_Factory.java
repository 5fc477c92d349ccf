/*
 * Dagger factory for YourBrandedAppMenuItem, built from a SessionManager and a remote-config
 * manager. create stores both providers, and each get() reads them in constructor order and passes
 * the values to the constructor through newInstance, so every call returns a new item.
 */
package com.nordevio.more.more.settings_items;

import com.nordevio.android.session.SessionManager;
import com.nordevio.androidcommons.remoteconfig.IFirebaseRemoteConfigManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class YourBrandedAppMenuItem_Factory implements Factory<YourBrandedAppMenuItem> {
  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<IFirebaseRemoteConfigManager> remoteConfigManagerProvider;

  public YourBrandedAppMenuItem_Factory(Provider<SessionManager> sessionManagerProvider,
      Provider<IFirebaseRemoteConfigManager> remoteConfigManagerProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
  }

  @Override
  public YourBrandedAppMenuItem get() {
    // No result is cached: two get() calls give two separate menu items, even when the providers
    // return the same dependency objects.
    return newInstance(sessionManagerProvider.get(), remoteConfigManagerProvider.get());
  }

  public static YourBrandedAppMenuItem_Factory create(
      Provider<SessionManager> sessionManagerProvider,
      Provider<IFirebaseRemoteConfigManager> remoteConfigManagerProvider) {
    return new YourBrandedAppMenuItem_Factory(sessionManagerProvider, remoteConfigManagerProvider);
  }

  /**
   * Direct construction path that skips the providers; the arguments go to the constructor
   * unchanged and without null checks.
   */
  public static YourBrandedAppMenuItem newInstance(SessionManager sessionManager,
      IFirebaseRemoteConfigManager remoteConfigManager) {
    return new YourBrandedAppMenuItem(sessionManager, remoteConfigManager);
  }
}
