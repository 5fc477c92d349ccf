/*
 * Supplies the integer version code from ContainerAppModule.INSTANCE; get boxes it to Integer to
 * fit Factory<Integer>.
 */
package com.nordevio.container.di;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ContainerAppModule_VersionCodeFactory implements Factory<Integer> {
  @Override
  public Integer get() {
    return versionCode();
  }

  public static ContainerAppModule_VersionCodeFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static int versionCode() {
    // Returns the primitive directly, with no null check, because an int cannot be null.
    return ContainerAppModule.INSTANCE.versionCode();
  }

  private static final class InstanceHolder {
    static final ContainerAppModule_VersionCodeFactory INSTANCE = new ContainerAppModule_VersionCodeFactory();
  }
}
