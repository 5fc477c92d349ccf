/*
 * Produces the brand name string by passing a Context from the injected provider to
 * ContainerAppModule.INSTANCE.brandName. Unlike the factories that take no argument, each create
 * call builds a new factory around the given provider.
 */
package com.nordevio.container.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ContainerAppModule_BrandNameFactory implements Factory<String> {
  private final Provider<Context> contextProvider;

  public ContainerAppModule_BrandNameFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    // The provider is queried on every get, so the name comes from whatever Context the provider
    // returns at that moment.
    return brandName(contextProvider.get());
  }

  public static ContainerAppModule_BrandNameFactory create(Provider<Context> contextProvider) {
    return new ContainerAppModule_BrandNameFactory(contextProvider);
  }

  public static String brandName(Context context) {
    // A null name throws here instead of reaching the consumer.
    return Preconditions.checkNotNullFromProvides(ContainerAppModule.INSTANCE.brandName(context));
  }
}
