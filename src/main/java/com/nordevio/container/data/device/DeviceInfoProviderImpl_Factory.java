/*
 * Builds DeviceInfoProviderImpl objects for Dagger. get pulls a Context from the held provider on
 * each call and hands it to the static newInstance, which runs the constructor. create wraps a
 * provider in a new factory.
 */
package com.nordevio.container.data.device;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DeviceInfoProviderImpl_Factory implements Factory<DeviceInfoProviderImpl> {
  private final Provider<Context> contextProvider;

  public DeviceInfoProviderImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DeviceInfoProviderImpl get() {
    // Nothing is cached here, so every call constructs a new DeviceInfoProviderImpl.
    return newInstance(contextProvider.get());
  }

  public static DeviceInfoProviderImpl_Factory create(Provider<Context> contextProvider) {
    return new DeviceInfoProviderImpl_Factory(contextProvider);
  }

  public static DeviceInfoProviderImpl newInstance(Context context) {
    return new DeviceInfoProviderImpl(context);
  }
}
