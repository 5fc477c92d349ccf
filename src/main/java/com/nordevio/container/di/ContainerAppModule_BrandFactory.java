/*
 * Provides the Brand object from ContainerAppModule.INSTANCE through a stateless factory whose
 * single instance lives in InstanceHolder.
 */
package com.nordevio.container.di;

import com.nordevio.androidcommons.brand.Brand;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ContainerAppModule_BrandFactory implements Factory<Brand> {
  @Override
  public Brand get() {
    return brand();
  }

  public static ContainerAppModule_BrandFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Brand brand() {
    // Throws if the module returns null, so a missing brand surfaces at injection time.
    return Preconditions.checkNotNullFromProvides(ContainerAppModule.INSTANCE.brand());
  }

  private static final class InstanceHolder {
    static final ContainerAppModule_BrandFactory INSTANCE = new ContainerAppModule_BrandFactory();
  }
}
