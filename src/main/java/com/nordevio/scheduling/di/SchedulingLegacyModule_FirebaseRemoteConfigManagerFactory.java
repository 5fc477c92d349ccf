/*
 * Supplies an IFirebaseRemoteConfigManager built by SchedulingLegacyModule.INSTANCE from a version
 * code and a Brand, each pulled from its own provider only when get() runs. Both providers are
 * stored untouched at construction.
 */
package com.nordevio.scheduling.di;

import com.nordevio.androidcommons.brand.Brand;
import com.nordevio.androidcommons.remoteconfig.IFirebaseRemoteConfigManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SchedulingLegacyModule_FirebaseRemoteConfigManagerFactory implements Factory<IFirebaseRemoteConfigManager> {
  /**
   * Holds a boxed Integer; its value is unboxed into the int parameter of
   * firebaseRemoteConfigManager, so a null from this provider throws a NullPointerException before
   * the module is reached.
   */
  private final Provider<Integer> versionCodeProvider;

  private final Provider<Brand> brandProvider;

  public SchedulingLegacyModule_FirebaseRemoteConfigManagerFactory(
      Provider<Integer> versionCodeProvider, Provider<Brand> brandProvider) {
    this.versionCodeProvider = versionCodeProvider;
    this.brandProvider = brandProvider;
  }

  @Override
  public IFirebaseRemoteConfigManager get() {
    // Java evaluates arguments left to right, so the version code provider is queried before the
    // brand provider on every call.
    return firebaseRemoteConfigManager(versionCodeProvider.get(), brandProvider.get());
  }

  public static SchedulingLegacyModule_FirebaseRemoteConfigManagerFactory create(
      Provider<Integer> versionCodeProvider, Provider<Brand> brandProvider) {
    return new SchedulingLegacyModule_FirebaseRemoteConfigManagerFactory(versionCodeProvider, brandProvider);
  }

  /**
   * Takes a primitive int, so callers must supply a concrete version code; a null manager from the
   * module raises a NullPointerException here.
   */
  public static IFirebaseRemoteConfigManager firebaseRemoteConfigManager(int versionCode,
      Brand brand) {
    return Preconditions.checkNotNullFromProvides(SchedulingLegacyModule.INSTANCE.firebaseRemoteConfigManager(versionCode, brand));
  }
}
