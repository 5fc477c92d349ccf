/*
 * Builds IntegrationViewModel instances for Dagger: the constructor stores four providers, get()
 * pulls one value from each in a fixed order and hands them to newInstance, which calls the view
 * model constructor directly. create() is the static entry point that wraps the providers, and
 * newInstance can also be called with ready values to skip the providers entirely.
 */
package com.nordevio.integration_module.presentation.list;

import androidx.lifecycle.SavedStateHandle;

import com.nordevio.android.session.SessionManager;
import com.nordevio.integration_module.domain.list.GetIntegrationsUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class IntegrationViewModel_Factory implements Factory<IntegrationViewModel> {
  private final Provider<GetIntegrationsUseCase> getIntegrationsProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<Boolean> isBillingEnabledProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public IntegrationViewModel_Factory(
      Provider<GetIntegrationsUseCase> getIntegrationsProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<Boolean> isBillingEnabledProvider, Provider<SavedStateHandle> savedStateHandleProvider) {
    this.getIntegrationsProvider = getIntegrationsProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.isBillingEnabledProvider = isBillingEnabledProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public IntegrationViewModel get() {
    // Each provider is asked once per get() call, so every view model receives whatever each
    // provider returns at that moment; the Boolean from isBillingEnabledProvider is auto-unboxed
    // into the primitive parameter, so a null from it would throw NullPointerException.
    return newInstance(getIntegrationsProvider.get(), sessionManagerProvider.get(), isBillingEnabledProvider.get(), savedStateHandleProvider.get());
  }

  public static IntegrationViewModel_Factory create(
      Provider<GetIntegrationsUseCase> getIntegrationsProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<Boolean> isBillingEnabledProvider, Provider<SavedStateHandle> savedStateHandleProvider) {
    return new IntegrationViewModel_Factory(getIntegrationsProvider, sessionManagerProvider, isBillingEnabledProvider, savedStateHandleProvider);
  }

  public static IntegrationViewModel newInstance(GetIntegrationsUseCase getIntegrationsUseCase,
      SessionManager sessionManager, boolean isBillingEnabled, SavedStateHandle savedStateHandle) {
    return new IntegrationViewModel(getIntegrationsUseCase, sessionManager, isBillingEnabled, savedStateHandle);
  }
}
