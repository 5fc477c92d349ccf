/*
 * Supplies a SetmoreIntegrationDetailFragment with its view-model factory through Dagger:
 * injectMembers asks the stored provider for a factory and hands it to injectViewModelFactory,
 * which assigns the fragment's viewModelFactory field directly. That field must therefore be
 * visible to this package rather than private.
 */
package com.nordevio.integration_module.presentation.details.reviews.setmore;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class SetmoreIntegrationDetailFragment_MembersInjector implements MembersInjector<SetmoreIntegrationDetailFragment> {
  private final Provider<SetmoreReviewsIntegrationDetailsViewModelFactory> viewModelFactoryProvider;

  public SetmoreIntegrationDetailFragment_MembersInjector(
      Provider<SetmoreReviewsIntegrationDetailsViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<SetmoreIntegrationDetailFragment> create(
      Provider<SetmoreReviewsIntegrationDetailsViewModelFactory> viewModelFactoryProvider) {
    return new SetmoreIntegrationDetailFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SetmoreIntegrationDetailFragment instance) {
    // Calls the provider on each injection; whether that yields a fresh factory or a shared one
    // depends on how the binding is scoped.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.nordevio.integration_module.presentation.details.reviews.setmore.SetmoreIntegrationDetailFragment.viewModelFactory")
  public static void injectViewModelFactory(SetmoreIntegrationDetailFragment instance,
      SetmoreReviewsIntegrationDetailsViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
