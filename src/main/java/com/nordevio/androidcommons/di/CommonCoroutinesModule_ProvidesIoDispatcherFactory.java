/*
 * Provides the CoroutineDispatcher that CommonCoroutinesModule.providesIoDispatcher returns. The
 * factory needs no inputs, so one shared instance comes from create().
 */
package com.nordevio.androidcommons.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public final class CommonCoroutinesModule_ProvidesIoDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    return providesIoDispatcher();
  }

  public static CommonCoroutinesModule_ProvidesIoDispatcherFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineDispatcher providesIoDispatcher() {
    // Each call asks the module again; nothing is cached here. A null result throws
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(CommonCoroutinesModule.INSTANCE.providesIoDispatcher());
  }

  private static final class InstanceHolder {
    /**
     * Created on the first access to the holder, which happens inside create().
     */
    static final CommonCoroutinesModule_ProvidesIoDispatcherFactory INSTANCE = new CommonCoroutinesModule_ProvidesIoDispatcherFactory();
  }
}
