/*
 * Fills the view-model factory field of an AppointmentSummaryFragment from a Dagger provider.
 * injectMembers pulls a factory from the provider and passes it to the static
 * injectViewModelFactory, which can also be called directly with an instance already in hand.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_summary.presentation;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppointmentSummaryFragment_MembersInjector implements MembersInjector<AppointmentSummaryFragment> {
  private final Provider<AppointmentViewModelFactory> viewModelFactoryProvider;

  public AppointmentSummaryFragment_MembersInjector(
      Provider<AppointmentViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<AppointmentSummaryFragment> create(
      Provider<AppointmentViewModelFactory> viewModelFactoryProvider) {
    return new AppointmentSummaryFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(AppointmentSummaryFragment instance) {
    // Asks the provider on every call; whether that returns a new factory or a shared one depends
    // on how the binding is scoped.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.nordevio.eventplugin.appointmentWidget.appointment_summary.presentation.AppointmentSummaryFragment.viewModelFactory")
  public static void injectViewModelFactory(AppointmentSummaryFragment instance,
      AppointmentViewModelFactory viewModelFactory) {
    // Assigns the field directly, so viewModelFactory must stay non-private on the fragment for
    // this code to compile.
    instance.viewModelFactory = viewModelFactory;
  }
}
