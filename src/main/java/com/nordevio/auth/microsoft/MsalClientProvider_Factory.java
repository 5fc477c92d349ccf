/*
 * Dagger factory for MsalClientProvider: get() asks the context provider for a Context and hands
 * it to newInstance, which constructs a new MsalClientProvider on each call.
 */
package com.nordevio.auth.microsoft;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MsalClientProvider_Factory implements Factory<MsalClientProvider> {
  private final Provider<Context> appContextProvider;

  public MsalClientProvider_Factory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public MsalClientProvider get() {
    return newInstance(appContextProvider.get());
  }

  public static MsalClientProvider_Factory create(Provider<Context> appContextProvider) {
    return new MsalClientProvider_Factory(appContextProvider);
  }

  /**
   * Because it is static, this can be called with a Context directly, with no factory or Provider
   * involved.
   */
  public static MsalClientProvider newInstance(Context appContext) {
    return new MsalClientProvider(appContext);
  }
}
