/*
 * Provides the CoroutineScope returned by CommonCoroutinesModule. The factory takes no inputs, so
 * one lazily created instance is shared by all callers.
 */
package com.nordevio.androidcommons.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

public final class CommonCoroutinesModule_ApplicationScopeFactory implements Factory<CoroutineScope> {
  @Override
  public CoroutineScope get() {
    return applicationScope();
  }

  public static CommonCoroutinesModule_ApplicationScopeFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineScope applicationScope() {
    // The module is reached through its static INSTANCE field, not an injected module object; a
    // null scope throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(CommonCoroutinesModule.INSTANCE.applicationScope());
  }

  private static final class InstanceHolder {
    /**
     * This field is initialized on the first create() call, once per class loader.
     */
    static final CommonCoroutinesModule_ApplicationScopeFactory INSTANCE = new CommonCoroutinesModule_ApplicationScopeFactory();
  }
}
