/*
 * Supplies IntegrationDetailsUiModelMapper instances from a billing flag provider and a
 * SessionManager provider. Each get() resolves both providers and constructs a new mapper through
 * newInstance.
 */
package com.nordevio.integration_module.presentation.details.mapper;

import com.nordevio.android.session.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class IntegrationDetailsUiModelMapper_Factory implements Factory<IntegrationDetailsUiModelMapper> {
  // Typed as a Boolean provider, but newInstance takes a primitive boolean, so a null from this
  // provider throws NullPointerException when get() unboxes it.
  private final Provider<Boolean> isBillingEnabledProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public IntegrationDetailsUiModelMapper_Factory(Provider<Boolean> isBillingEnabledProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.isBillingEnabledProvider = isBillingEnabledProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public IntegrationDetailsUiModelMapper get() {
    // Resolves the flag before the session manager. Each call builds a separate mapper.
    return newInstance(isBillingEnabledProvider.get(), sessionManagerProvider.get());
  }

  public static IntegrationDetailsUiModelMapper_Factory create(
      Provider<Boolean> isBillingEnabledProvider, Provider<SessionManager> sessionManagerProvider) {
    return new IntegrationDetailsUiModelMapper_Factory(isBillingEnabledProvider, sessionManagerProvider);
  }

  // Direct construction path for callers that already hold the two values, bypassing the
  // providers.
  public static IntegrationDetailsUiModelMapper newInstance(boolean isBillingEnabled,
      SessionManager sessionManager) {
    return new IntegrationDetailsUiModelMapper(isBillingEnabled, sessionManager);
  }
}
