/*
 * Sets the two injected fields of EventSummaryFragment, commonHelper and viewModelFactory, from
 * providers stored at construction. injectMembers resolves both providers on each call and assigns
 * the results in that order. The static helpers each do a single assignment, so a caller can set
 * one field directly. The fields are written without reflection, so they must stay visible within
 * the package.
 */
package com.nordevio.eventplugin.appointmentWidget.event_summary;

import com.nordevio.androidcommons.utils.Helper;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EventSummaryFragment_MembersInjector implements MembersInjector<EventSummaryFragment> {
  private final Provider<Helper> commonHelperProvider;

  private final Provider<EventViewModelFactory> viewModelFactoryProvider;

  public EventSummaryFragment_MembersInjector(Provider<Helper> commonHelperProvider,
      Provider<EventViewModelFactory> viewModelFactoryProvider) {
    this.commonHelperProvider = commonHelperProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<EventSummaryFragment> create(
      Provider<Helper> commonHelperProvider,
      Provider<EventViewModelFactory> viewModelFactoryProvider) {
    return new EventSummaryFragment_MembersInjector(commonHelperProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(EventSummaryFragment instance) {
    injectCommonHelper(instance, commonHelperProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  // The annotation names the exact field this helper writes, so renaming that field in the
  // fragment requires the same change here.
  @InjectedFieldSignature("com.nordevio.eventplugin.appointmentWidget.event_summary.EventSummaryFragment.commonHelper")
  public static void injectCommonHelper(EventSummaryFragment instance, Helper commonHelper) {
    instance.commonHelper = commonHelper;
  }

  @InjectedFieldSignature("com.nordevio.eventplugin.appointmentWidget.event_summary.EventSummaryFragment.viewModelFactory")
  public static void injectViewModelFactory(EventSummaryFragment instance,
      EventViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
