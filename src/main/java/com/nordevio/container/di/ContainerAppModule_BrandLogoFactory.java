/*
 * Provides the brand logo as an int from ContainerAppModule.INSTANCE; get boxes it to Integer to
 * satisfy Factory<Integer>.
 */
package com.nordevio.container.di;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ContainerAppModule_BrandLogoFactory implements Factory<Integer> {
  @Override
  public Integer get() {
    return brandLogo();
  }

  public static ContainerAppModule_BrandLogoFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static int brandLogo() {
    // No null check is made, because a primitive int cannot be null.
    return ContainerAppModule.INSTANCE.brandLogo();
  }

  private static final class InstanceHolder {
    static final ContainerAppModule_BrandLogoFactory INSTANCE = new ContainerAppModule_BrandLogoFactory();
  }
}
