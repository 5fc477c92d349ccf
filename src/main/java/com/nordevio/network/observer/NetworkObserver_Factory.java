/*
 * Creates NetworkObserver instances from a Context provider: get() resolves the context on each
 * call and passes it to newInstance, while create() only stores the provider.
 */
package com.nordevio.network.observer;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NetworkObserver_Factory implements Factory<NetworkObserver> {
  private final Provider<Context> applicationContextProvider;

  public NetworkObserver_Factory(Provider<Context> applicationContextProvider) {
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public NetworkObserver get() {
    return newInstance(applicationContextProvider.get());
  }

  public static NetworkObserver_Factory create(Provider<Context> applicationContextProvider) {
    return new NetworkObserver_Factory(applicationContextProvider);
  }

  /**
   * Callers that already hold a Context can construct the observer directly, without a provider.
   */
  public static NetworkObserver newInstance(Context applicationContext) {
    return new NetworkObserver(applicationContext);
  }
}
