/*
 * Dagger factory for YourBrandMenuItem, whose only dependency is the remote-config manager. Each
 * get() reads that provider and builds a new item through newInstance.
 */
package com.nordevio.more.more.settings_items;

import com.nordevio.androidcommons.remoteconfig.IFirebaseRemoteConfigManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class YourBrandMenuItem_Factory implements Factory<YourBrandMenuItem> {
  private final Provider<IFirebaseRemoteConfigManager> remoteConfigManagerProvider;

  public YourBrandMenuItem_Factory(Provider<IFirebaseRemoteConfigManager> remoteConfigManagerProvider) {
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
  }

  @Override
  public YourBrandMenuItem get() {
    // The provider is read on every call, so whether items share one remote-config manager depends
    // on how that binding is scoped.
    return newInstance(remoteConfigManagerProvider.get());
  }

  public static YourBrandMenuItem_Factory create(
      Provider<IFirebaseRemoteConfigManager> remoteConfigManagerProvider) {
    return new YourBrandMenuItem_Factory(remoteConfigManagerProvider);
  }

  /**
   * Direct construction path for callers that already hold a remote-config manager; it does not
   * check the argument for null.
   */
  public static YourBrandMenuItem newInstance(IFirebaseRemoteConfigManager remoteConfigManager) {
    return new YourBrandMenuItem(remoteConfigManager);
  }
}
