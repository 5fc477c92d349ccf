/*
 * Builds SupportManagerImpl by constructor injection from a context and an ExternalSupportClient.
 * get() resolves both providers when it is called, and newInstance calls the constructor directly.
 */
package com.nordevio.scheduling.support;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SupportManagerImpl_Factory implements Factory<SupportManagerImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<ExternalSupportClient> externalSupportClientProvider;

  public SupportManagerImpl_Factory(Provider<Context> contextProvider,
      Provider<ExternalSupportClient> externalSupportClientProvider) {
    this.contextProvider = contextProvider;
    this.externalSupportClientProvider = externalSupportClientProvider;
  }

  @Override
  public SupportManagerImpl get() {
    // Every call yields a new SupportManagerImpl, because the factory keeps no reference to
    // earlier results.
    return newInstance(contextProvider.get(), externalSupportClientProvider.get());
  }

  public static SupportManagerImpl_Factory create(Provider<Context> contextProvider,
      Provider<ExternalSupportClient> externalSupportClientProvider) {
    return new SupportManagerImpl_Factory(contextProvider, externalSupportClientProvider);
  }

  public static SupportManagerImpl newInstance(Context context,
      ExternalSupportClient externalSupportClient) {
    // No null check is applied here, so whatever the providers returned is passed straight to the
    // constructor.
    return new SupportManagerImpl(context, externalSupportClient);
  }
}
