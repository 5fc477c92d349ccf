/*
 * Fills the injected viewModelFactory field of a SelectLocationFragment for Dagger. The provider
 * is held from construction. Each injectMembers call fetches a LocationViewModelFactory from it
 * and hands it to injectViewModelFactory, which assigns the field.
 */
package com.nordevio.eventplugin.appointmentWidget.select_location;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;

public final class SelectLocationFragment_MembersInjector implements MembersInjector<SelectLocationFragment> {
  private final Provider<LocationViewModelFactory> viewModelFactoryProvider;

  public SelectLocationFragment_MembersInjector(
      Provider<LocationViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<SelectLocationFragment> create(
      Provider<LocationViewModelFactory> viewModelFactoryProvider) {
    return new SelectLocationFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SelectLocationFragment instance) {
    // Fetched on every injection, so each fragment instance gets whatever the provider returns at
    // that moment.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.nordevio.eventplugin.appointmentWidget.select_location.SelectLocationFragment.viewModelFactory")
  public static void injectViewModelFactory(SelectLocationFragment instance,
      LocationViewModelFactory viewModelFactory) {
    // Assigns the field directly, so SelectLocationFragment.viewModelFactory must be non-private,
    // non-final and writable from this package.
    instance.viewModelFactory = viewModelFactory;
  }
}
