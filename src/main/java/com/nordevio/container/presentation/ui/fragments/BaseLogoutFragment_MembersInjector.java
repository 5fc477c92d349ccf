/*
 * Fills three fields of a BaseLogoutFragment: the support client, the widget utilities and the
 * widget data observer. injectMembers takes one value from each stored provider and passes it to a
 * static setter that assigns the field directly. Because the setters assign directly, those fields
 * must stay visible from this package. The static setters can also be called one at a time.
 */
package com.nordevio.container.presentation.ui.fragments;

import com.nordevio.container.presentation.utils.WidgetUtils;
import com.nordevio.container.widget.WidgetDataObserver;
import com.nordevio.scheduling.support.ExternalSupportClient;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseLogoutFragment_MembersInjector implements MembersInjector<BaseLogoutFragment> {
  // Providers are held and only queried inside injectMembers, so each injection gets whatever the
  // provider yields at that moment.
  private final Provider<ExternalSupportClient> supportClientProvider;

  private final Provider<WidgetUtils> widgetUtilsProvider;

  private final Provider<WidgetDataObserver> widgetDataObserverProvider;

  public BaseLogoutFragment_MembersInjector(Provider<ExternalSupportClient> supportClientProvider,
      Provider<WidgetUtils> widgetUtilsProvider,
      Provider<WidgetDataObserver> widgetDataObserverProvider) {
    this.supportClientProvider = supportClientProvider;
    this.widgetUtilsProvider = widgetUtilsProvider;
    this.widgetDataObserverProvider = widgetDataObserverProvider;
  }

  // Returns the same injector the constructor would build, typed as the MembersInjector interface.
  public static MembersInjector<BaseLogoutFragment> create(
      Provider<ExternalSupportClient> supportClientProvider,
      Provider<WidgetUtils> widgetUtilsProvider,
      Provider<WidgetDataObserver> widgetDataObserverProvider) {
    return new BaseLogoutFragment_MembersInjector(supportClientProvider, widgetUtilsProvider, widgetDataObserverProvider);
  }

  @Override
  public void injectMembers(BaseLogoutFragment instance) {
    // Fields are set one after another; if a provider throws, the fields after it stay unset.
    injectSupportClient(instance, supportClientProvider.get());
    injectWidgetUtils(instance, widgetUtilsProvider.get());
    injectWidgetDataObserver(instance, widgetDataObserverProvider.get());
  }

  // The annotation records the fully qualified field this setter writes; the setter itself is a
  // plain assignment with no null check.
  @InjectedFieldSignature("com.nordevio.container.presentation.ui.fragments.BaseLogoutFragment.supportClient")
  public static void injectSupportClient(BaseLogoutFragment instance,
      ExternalSupportClient supportClient) {
    instance.supportClient = supportClient;
  }

  @InjectedFieldSignature("com.nordevio.container.presentation.ui.fragments.BaseLogoutFragment.widgetUtils")
  public static void injectWidgetUtils(BaseLogoutFragment instance, WidgetUtils widgetUtils) {
    instance.widgetUtils = widgetUtils;
  }

  @InjectedFieldSignature("com.nordevio.container.presentation.ui.fragments.BaseLogoutFragment.widgetDataObserver")
  public static void injectWidgetDataObserver(BaseLogoutFragment instance,
      WidgetDataObserver widgetDataObserver) {
    instance.widgetDataObserver = widgetDataObserver;
  }
}
