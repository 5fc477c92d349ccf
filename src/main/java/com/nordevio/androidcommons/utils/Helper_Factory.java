/*
 * Supplies new Helper objects that need no dependencies. create() always returns the one factory
 * held lazily by InstanceHolder, while get() builds a fresh Helper on each call.
 */
package com.nordevio.androidcommons.utils;

import dagger.internal.Factory;

public final class Helper_Factory implements Factory<Helper> {
  @Override
  public Helper get() {
    return newInstance();
  }

  public static Helper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Helper newInstance() {
    return new Helper();
  }

  private static final class InstanceHolder {
    static final Helper_Factory INSTANCE = new Helper_Factory();
  }
}
