/*
 * Provides the CoroutineDispatcher that CommonCoroutinesModule.providesMainDispatcher returns.
 * With no inputs, the factory itself is a single lazily built object.
 */
package com.nordevio.androidcommons.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public final class CommonCoroutinesModule_ProvidesMainDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    return providesMainDispatcher();
  }

  public static CommonCoroutinesModule_ProvidesMainDispatcherFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineDispatcher providesMainDispatcher() {
    // The module object is reached through INSTANCE, and a null return is turned into a
    // NullPointerException here.
    return Preconditions.checkNotNullFromProvides(CommonCoroutinesModule.INSTANCE.providesMainDispatcher());
  }

  private static final class InstanceHolder {
    /**
     * JVM class initialization runs this once, on the first create() call.
     */
    static final CommonCoroutinesModule_ProvidesMainDispatcherFactory INSTANCE = new CommonCoroutinesModule_ProvidesMainDispatcherFactory();
  }
}
