/*
 * Provides LocalTimeProvider objects, which take no dependencies, so get() just calls the
 * no-argument constructor.
 */
package com.nordevio.androidcommons.local_time.impl;

import dagger.internal.Factory;

public final class LocalTimeProvider_Factory implements Factory<LocalTimeProvider> {
  @Override
  public LocalTimeProvider get() {
    return newInstance();
  }

  public static LocalTimeProvider_Factory create() {
    // Every create() call returns the same factory, built lazily the first time InstanceHolder is
    // loaded.
    return InstanceHolder.INSTANCE;
  }

  public static LocalTimeProvider newInstance() {
    return new LocalTimeProvider();
  }

  private static final class InstanceHolder {
    static final LocalTimeProvider_Factory INSTANCE = new LocalTimeProvider_Factory();
  }
}
