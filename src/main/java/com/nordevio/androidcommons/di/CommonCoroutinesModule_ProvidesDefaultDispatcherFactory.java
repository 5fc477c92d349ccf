/*
 * Provides the CoroutineDispatcher that CommonCoroutinesModule.providesDefaultDispatcher returns.
 * The factory has no dependencies, so create() always hands back the same holder-owned instance.
 */
package com.nordevio.androidcommons.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public final class CommonCoroutinesModule_ProvidesDefaultDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    return providesDefaultDispatcher();
  }

  public static CommonCoroutinesModule_ProvidesDefaultDispatcherFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineDispatcher providesDefaultDispatcher() {
    // A null dispatcher from the module fails here with NullPointerException rather than reaching
    // the injection site.
    return Preconditions.checkNotNullFromProvides(CommonCoroutinesModule.INSTANCE.providesDefaultDispatcher());
  }

  private static final class InstanceHolder {
    /**
     * The nested holder keeps construction lazy and single without explicit locking.
     */
    static final CommonCoroutinesModule_ProvidesDefaultDispatcherFactory INSTANCE = new CommonCoroutinesModule_ProvidesDefaultDispatcherFactory();
  }
}
