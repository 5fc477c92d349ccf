/*
 * Dagger factory for SwitchAccountMenuItem, which needs a SessionManager and a remote-config
 * manager. create stores the two providers, and each get() reads both and passes the values to the
 * constructor through newInstance, which can also be called directly with ready objects.
 */
package com.nordevio.more.more.settings_items;

import com.nordevio.android.session.SessionManager;
import com.nordevio.androidcommons.remoteconfig.IFirebaseRemoteConfigManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SwitchAccountMenuItem_Factory implements Factory<SwitchAccountMenuItem> {
  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<IFirebaseRemoteConfigManager> remoteConfigManagerProvider;

  public SwitchAccountMenuItem_Factory(Provider<SessionManager> sessionManagerProvider,
      Provider<IFirebaseRemoteConfigManager> remoteConfigManagerProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
  }

  @Override
  public SwitchAccountMenuItem get() {
    // Reads the session manager first and then the remote-config manager, matching the
    // constructor's parameter order; a provider that throws aborts creation before the item
    // exists.
    return newInstance(sessionManagerProvider.get(), remoteConfigManagerProvider.get());
  }

  public static SwitchAccountMenuItem_Factory create(
      Provider<SessionManager> sessionManagerProvider,
      Provider<IFirebaseRemoteConfigManager> remoteConfigManagerProvider) {
    return new SwitchAccountMenuItem_Factory(sessionManagerProvider, remoteConfigManagerProvider);
  }

  /**
   * Positional pass-through: swapping the parameter order here or in the constructor would break
   * compilation, because the two types differ.
   */
  public static SwitchAccountMenuItem newInstance(SessionManager sessionManager,
      IFirebaseRemoteConfigManager remoteConfigManager) {
    return new SwitchAccountMenuItem(sessionManager, remoteConfigManager);
  }
}
