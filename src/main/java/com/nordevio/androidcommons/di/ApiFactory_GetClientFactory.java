/*
 * Supplies the OkHttpClient from ApiFactory.getClient; with no inputs, one shared factory object
 * serves every request.
 */
package com.nordevio.androidcommons.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class ApiFactory_GetClientFactory implements Factory<OkHttpClient> {
  @Override
  public OkHttpClient get() {
    return getClient();
  }

  public static ApiFactory_GetClientFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OkHttpClient getClient() {
    return Preconditions.checkNotNullFromProvides(ApiFactory.getClient());
  }

  private static final class InstanceHolder {
    /**
     * The holder class delays building the shared factory until create() first touches it, and JVM
     * class initialization builds it once.
     */
    static final ApiFactory_GetClientFactory INSTANCE = new ApiFactory_GetClientFactory();
  }
}
