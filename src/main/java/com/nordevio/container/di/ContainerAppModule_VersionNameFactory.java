/*
 * Supplies the version name string from ContainerAppModule.INSTANCE through one shared, stateless
 * factory.
 */
package com.nordevio.container.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ContainerAppModule_VersionNameFactory implements Factory<String> {
  @Override
  public String get() {
    return versionName();
  }

  public static ContainerAppModule_VersionNameFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String versionName() {
    // A null version name makes checkNotNullFromProvides throw, so consumers can rely on a
    // non-null string.
    return Preconditions.checkNotNullFromProvides(ContainerAppModule.INSTANCE.versionName());
  }

  private static final class InstanceHolder {
    static final ContainerAppModule_VersionNameFactory INSTANCE = new ContainerAppModule_VersionNameFactory();
  }
}
