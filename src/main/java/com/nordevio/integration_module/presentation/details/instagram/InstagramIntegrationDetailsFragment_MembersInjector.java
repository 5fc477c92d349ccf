/*
 * Fills the viewModelFactory field of an InstagramIntegrationDetailsFragment. The provider for the
 * factory is held from construction or create(). Each injectMembers call asks that provider for a
 * value and hands it to the static injectViewModelFactory, which writes the field. That static
 * method can also be called directly with a chosen factory.
 */
package com.nordevio.integration_module.presentation.details.instagram;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class InstagramIntegrationDetailsFragment_MembersInjector implements MembersInjector<InstagramIntegrationDetailsFragment> {
  // Resolved only inside injectMembers, never at construction, so building this injector does not
  // create a factory.
  private final Provider<InstagramIntegrationDetailsViewModelFactory> viewModelFactoryProvider;

  public InstagramIntegrationDetailsFragment_MembersInjector(
      Provider<InstagramIntegrationDetailsViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<InstagramIntegrationDetailsFragment> create(
      Provider<InstagramIntegrationDetailsViewModelFactory> viewModelFactoryProvider) {
    return new InstagramIntegrationDetailsFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(InstagramIntegrationDetailsFragment instance) {
    // Calls get() once per injection, so injecting two fragments asks the provider twice. Whether
    // both receive the same factory depends on the provider.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  // The annotation names the exact field written below. The write reaches the field directly, so
  // the field must stay accessible from this package.
  @InjectedFieldSignature("com.nordevio.integration_module.presentation.details.instagram.InstagramIntegrationDetailsFragment.viewModelFactory")
  public static void injectViewModelFactory(InstagramIntegrationDetailsFragment instance,
      InstagramIntegrationDetailsViewModelFactory viewModelFactory) {
    // A plain assignment with no null check, so a null factory is stored as given.
    instance.viewModelFactory = viewModelFactory;
  }
}
