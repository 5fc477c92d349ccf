/*
 * Sets the viewModelFactory field of a ZoomIntegrationDetailsFragment through Dagger's
 * MembersInjector contract. injectMembers asks the provider for a factory on each call and passes
 * it to the static injectViewModelFactory, which writes the field directly. That direct write
 * requires the field to be non-private and reachable from this package.
 */
package com.nordevio.integration_module.presentation.details.video.zoom;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ZoomIntegrationDetailsFragment_MembersInjector implements MembersInjector<ZoomIntegrationDetailsFragment> {
  // A provider rather than a single factory, so each injectMembers call receives whatever the
  // provider returns under its own scoping.
  private final Provider<ZoomIntegrationDetailsViewModelFactory> viewModelFactoryProvider;

  public ZoomIntegrationDetailsFragment_MembersInjector(
      Provider<ZoomIntegrationDetailsViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ZoomIntegrationDetailsFragment> create(
      Provider<ZoomIntegrationDetailsViewModelFactory> viewModelFactoryProvider) {
    return new ZoomIntegrationDetailsFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ZoomIntegrationDetailsFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.nordevio.integration_module.presentation.details.video.zoom.ZoomIntegrationDetailsFragment.viewModelFactory")
  public static void injectViewModelFactory(ZoomIntegrationDetailsFragment instance,
      ZoomIntegrationDetailsViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
