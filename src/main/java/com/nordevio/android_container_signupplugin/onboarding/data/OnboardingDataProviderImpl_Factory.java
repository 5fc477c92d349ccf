/*
 * Produces OnboardingDataProviderImpl objects for Dagger from a Context, an IO
 * CoroutineDispatcher, a CoroutineScope and a Brand. An instance keeps one Provider per dependency
 * and, on get(), resolves each of them and passes the values to newInstance. create() wraps
 * providers into such a factory, and newInstance() builds directly from values already in hand.
 */
package com.nordevio.android_container_signupplugin.onboarding.data;

import android.content.Context;

import com.nordevio.androidcommons.brand.Brand;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class OnboardingDataProviderImpl_Factory implements Factory<OnboardingDataProviderImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  private final Provider<Brand> brandProvider;

  public OnboardingDataProviderImpl_Factory(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineScope> coroutineScopeProvider, Provider<Brand> brandProvider) {
    this.contextProvider = contextProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.brandProvider = brandProvider;
  }

  @Override
  public OnboardingDataProviderImpl get() {
    // Each call resolves all four providers anew and keeps nothing, so whether instances are
    // shared between calls depends on how those providers are scoped, not on this factory.
    return newInstance(contextProvider.get(), ioDispatcherProvider.get(), coroutineScopeProvider.get(), brandProvider.get());
  }

  public static OnboardingDataProviderImpl_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineScope> coroutineScopeProvider, Provider<Brand> brandProvider) {
    return new OnboardingDataProviderImpl_Factory(contextProvider, ioDispatcherProvider, coroutineScopeProvider, brandProvider);
  }

  public static OnboardingDataProviderImpl newInstance(Context context,
      CoroutineDispatcher ioDispatcher, CoroutineScope coroutineScope, Brand brand) {
    return new OnboardingDataProviderImpl(context, ioDispatcher, coroutineScope, brand);
  }
}
