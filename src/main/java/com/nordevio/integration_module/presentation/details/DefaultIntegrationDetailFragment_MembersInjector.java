/*
 * Fills DefaultIntegrationDetailFragment's viewModelFactory field from a provider. injectMembers
 * fetches a factory on each call and hands it to the static injectViewModelFactory, which assigns
 * the field directly.
 */
package com.nordevio.integration_module.presentation.details;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;

public final class DefaultIntegrationDetailFragment_MembersInjector implements MembersInjector<DefaultIntegrationDetailFragment> {
  private final Provider<DefaultIntegrationDetailsViewModelFactory> viewModelFactoryProvider;

  public DefaultIntegrationDetailFragment_MembersInjector(
      Provider<DefaultIntegrationDetailsViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<DefaultIntegrationDetailFragment> create(
      Provider<DefaultIntegrationDetailsViewModelFactory> viewModelFactoryProvider) {
    return new DefaultIntegrationDetailFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(DefaultIntegrationDetailFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Assigns the field directly rather than through a setter, so viewModelFactory must stay visible
   * within this package. The annotation records which field is written, and calling injectMembers
   * again replaces any previous value.
   */
  @InjectedFieldSignature("com.nordevio.integration_module.presentation.details.DefaultIntegrationDetailFragment.viewModelFactory")
  public static void injectViewModelFactory(DefaultIntegrationDetailFragment instance,
      DefaultIntegrationDetailsViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
