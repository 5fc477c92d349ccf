/*
 * Sets the viewModelFactory field on a GoogleReviewsIntegrationDetailFragment. The injector keeps
 * the factory provider given to its constructor or to create(). On each injectMembers call it
 * fetches one value and passes it to the static injectViewModelFactory, which assigns the field.
 * That static method can also be called on its own with an explicit factory.
 */
package com.nordevio.integration_module.presentation.details.reviews.google;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GoogleReviewsIntegrationDetailFragment_MembersInjector implements MembersInjector<GoogleReviewsIntegrationDetailFragment> {
  // Not resolved at construction. The first factory is requested only when injectMembers runs.
  private final Provider<GoogleReviewsIntegrationDetailsViewModelFactory> viewModelFactoryProvider;

  public GoogleReviewsIntegrationDetailFragment_MembersInjector(
      Provider<GoogleReviewsIntegrationDetailsViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<GoogleReviewsIntegrationDetailFragment> create(
      Provider<GoogleReviewsIntegrationDetailsViewModelFactory> viewModelFactoryProvider) {
    return new GoogleReviewsIntegrationDetailFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(GoogleReviewsIntegrationDetailFragment instance) {
    // One provider call per injected fragment. Whether separate fragments share a factory depends
    // on what the provider returns.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  // The annotation identifies the field assigned below. The assignment reaches the field directly,
  // so the field must remain visible to this package.
  @InjectedFieldSignature("com.nordevio.integration_module.presentation.details.reviews.google.GoogleReviewsIntegrationDetailFragment.viewModelFactory")
  public static void injectViewModelFactory(GoogleReviewsIntegrationDetailFragment instance,
      GoogleReviewsIntegrationDetailsViewModelFactory viewModelFactory) {
    // Stores the argument without checking it, so null is assigned as is.
    instance.viewModelFactory = viewModelFactory;
  }
}
