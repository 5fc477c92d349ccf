/*
 * Builds InAppUpdateViewmodel objects from two providers, a brand logo integer and a brand name
 * string. create() only stores the providers; each get() pulls a fresh value from both and passes
 * them to newInstance, which calls the constructor.
 */
package com.nordevio.inappupdate.ui;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class InAppUpdateViewmodel_Factory implements Factory<InAppUpdateViewmodel> {
  private final Provider<Integer> brandLogoProvider;

  private final Provider<String> brandNameProvider;

  public InAppUpdateViewmodel_Factory(Provider<Integer> brandLogoProvider,
      Provider<String> brandNameProvider) {
    this.brandLogoProvider = brandLogoProvider;
    this.brandNameProvider = brandNameProvider;
  }

  @Override
  public InAppUpdateViewmodel get() {
    // The Integer from brandLogoProvider is unboxed to int for newInstance, so a null logo throws
    // NullPointerException here.
    return newInstance(brandLogoProvider.get(), brandNameProvider.get());
  }

  public static InAppUpdateViewmodel_Factory create(Provider<Integer> brandLogoProvider,
      Provider<String> brandNameProvider) {
    return new InAppUpdateViewmodel_Factory(brandLogoProvider, brandNameProvider);
  }

  public static InAppUpdateViewmodel newInstance(int brandLogo, String brandName) {
    return new InAppUpdateViewmodel(brandLogo, brandName);
  }
}
