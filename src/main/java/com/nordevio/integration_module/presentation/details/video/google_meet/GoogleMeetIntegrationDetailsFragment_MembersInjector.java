/*
 * Sets the view model factory field of a GoogleMeetIntegrationDetailsFragment from a Dagger
 * provider. injectMembers asks the provider for a value on each call and passes it to the static
 * injectViewModelFactory. That method writes the field directly, so the field must stay accessible
 * from this package.
 */
package com.nordevio.integration_module.presentation.details.video.google_meet;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;

public final class GoogleMeetIntegrationDetailsFragment_MembersInjector implements MembersInjector<GoogleMeetIntegrationDetailsFragment> {
  private final Provider<GoogleMeetIntegrationDetailsViewModelFactory> viewModelFactoryProvider;

  public GoogleMeetIntegrationDetailsFragment_MembersInjector(
      Provider<GoogleMeetIntegrationDetailsViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<GoogleMeetIntegrationDetailsFragment> create(
      Provider<GoogleMeetIntegrationDetailsViewModelFactory> viewModelFactoryProvider) {
    return new GoogleMeetIntegrationDetailsFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(GoogleMeetIntegrationDetailsFragment instance) {
    // The provider is queried every time, so whether each fragment gets a fresh factory depends on
    // the provider's scope.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * The annotation records the exact field written below, so renaming that field requires updating
   * it here.
   */
  @InjectedFieldSignature("com.nordevio.integration_module.presentation.details.video.google_meet.GoogleMeetIntegrationDetailsFragment.viewModelFactory")
  public static void injectViewModelFactory(GoogleMeetIntegrationDetailsFragment instance,
      GoogleMeetIntegrationDetailsViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
