/*
 * Supplies the default OkHttpClient from NetworkModule.defaultClient, throwing a
 * NullPointerException if that returns null.
 */
package com.nordevio.network.observer.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class NetworkModule_DefaultClientFactory implements Factory<OkHttpClient> {
  @Override
  public OkHttpClient get() {
    return defaultClient();
  }

  public static NetworkModule_DefaultClientFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OkHttpClient defaultClient() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.defaultClient());
  }

  /**
   * The holder defers creating the single factory until create() first touches it; the factory has
   * no fields, so every caller shares that instance.
   */
  private static final class InstanceHolder {
    static final NetworkModule_DefaultClientFactory INSTANCE = new NetworkModule_DefaultClientFactory();
  }
}
