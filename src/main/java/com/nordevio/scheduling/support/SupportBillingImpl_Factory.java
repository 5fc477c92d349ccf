/*
 * Builds SupportBillingImpl by constructor injection from an ExternalSupportClient and a
 * version-name string. get() resolves both providers on each call, and newInstance invokes the
 * constructor directly.
 */
package com.nordevio.scheduling.support;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SupportBillingImpl_Factory implements Factory<SupportBillingImpl> {
  private final Provider<ExternalSupportClient> externalSupportClientProvider;

  private final Provider<String> versionNameProvider;

  public SupportBillingImpl_Factory(Provider<ExternalSupportClient> externalSupportClientProvider,
      Provider<String> versionNameProvider) {
    this.externalSupportClientProvider = externalSupportClientProvider;
    this.versionNameProvider = versionNameProvider;
  }

  @Override
  public SupportBillingImpl get() {
    // A fresh SupportBillingImpl is built on every call, since this factory stores no instance.
    return newInstance(externalSupportClientProvider.get(), versionNameProvider.get());
  }

  public static SupportBillingImpl_Factory create(
      Provider<ExternalSupportClient> externalSupportClientProvider,
      Provider<String> versionNameProvider) {
    return new SupportBillingImpl_Factory(externalSupportClientProvider, versionNameProvider);
  }

  public static SupportBillingImpl newInstance(ExternalSupportClient externalSupportClient,
      String versionName) {
    // Unlike the module-backed factories, this path has no non-null check, so null arguments reach
    // the constructor unchanged.
    return new SupportBillingImpl(externalSupportClient, versionName);
  }
}
