/*
 * Supplies the default Gson by calling NetworkModule.defaultGson on each get(), rejecting a null
 * result.
 */
package com.nordevio.network.observer.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_DefaultGsonFactory implements Factory<Gson> {
  @Override
  public Gson get() {
    return defaultGson();
  }

  public static NetworkModule_DefaultGsonFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Gson defaultGson() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.defaultGson());
  }

  /**
   * Lazily created shared instance; since the factory holds no state, one object serves every
   * create() call.
   */
  private static final class InstanceHolder {
    static final NetworkModule_DefaultGsonFactory INSTANCE = new NetworkModule_DefaultGsonFactory();
  }
}
