/*
 * Builds Get2faEnforcementConfigUseCase objects for Dagger from a remote config manager provider.
 * The provider is stored once. Each get() fetches a manager from it and passes it to newInstance,
 * which constructs a new use case.
 */
package com.nordevio.twofactorenforcement.domain;

import com.nordevio.androidcommons.remoteconfig.IFirebaseRemoteConfigManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class Get2faEnforcementConfigUseCase_Factory implements Factory<Get2faEnforcementConfigUseCase> {
  private final Provider<IFirebaseRemoteConfigManager> remoteConfigManagerProvider;

  public Get2faEnforcementConfigUseCase_Factory(
      Provider<IFirebaseRemoteConfigManager> remoteConfigManagerProvider) {
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
  }

  @Override
  public Get2faEnforcementConfigUseCase get() {
    // The provider decides whether the manager is shared, and this factory never caches either
    // object.
    return newInstance(remoteConfigManagerProvider.get());
  }

  public static Get2faEnforcementConfigUseCase_Factory create(
      Provider<IFirebaseRemoteConfigManager> remoteConfigManagerProvider) {
    return new Get2faEnforcementConfigUseCase_Factory(remoteConfigManagerProvider);
  }

  public static Get2faEnforcementConfigUseCase newInstance(
      IFirebaseRemoteConfigManager remoteConfigManager) {
    return new Get2faEnforcementConfigUseCase(remoteConfigManager);
  }
}
