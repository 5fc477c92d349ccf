/*
 * Fills two fields of a ListWidgetView that already exists, instead of constructing it.
 * injectMembers pulls one value from each provider and hands it to a static setter. The setters
 * can also be called on their own to set a single field. The observer is written before the events
 * mapper.
 */
package com.nordevio.container.widget;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;

public final class ListWidgetView_MembersInjector implements MembersInjector<ListWidgetView> {
  private final Provider<WidgetDataObserver> widgetDataObserverProvider;

  private final Provider<WidgetEventsMapper> eventsMapperProvider;

  public ListWidgetView_MembersInjector(Provider<WidgetDataObserver> widgetDataObserverProvider,
      Provider<WidgetEventsMapper> eventsMapperProvider) {
    this.widgetDataObserverProvider = widgetDataObserverProvider;
    this.eventsMapperProvider = eventsMapperProvider;
  }

  public static MembersInjector<ListWidgetView> create(
      Provider<WidgetDataObserver> widgetDataObserverProvider,
      Provider<WidgetEventsMapper> eventsMapperProvider) {
    return new ListWidgetView_MembersInjector(widgetDataObserverProvider, eventsMapperProvider);
  }

  @Override
  public void injectMembers(ListWidgetView instance) {
    // Each injection takes a new value from the provider, so the view shares an observer with
    // other objects only if that provider is scoped.
    injectWidgetDataObserver(instance, widgetDataObserverProvider.get());
    injectEventsMapper(instance, eventsMapperProvider.get());
  }

  /**
   * The setter assigns the field directly from another class in the same package, so the field in
   * ListWidgetView cannot be private. The annotation names the field this setter writes.
   */
  @InjectedFieldSignature("com.nordevio.container.widget.ListWidgetView.widgetDataObserver")
  public static void injectWidgetDataObserver(ListWidgetView instance,
      WidgetDataObserver widgetDataObserver) {
    instance.widgetDataObserver = widgetDataObserver;
  }

  @InjectedFieldSignature("com.nordevio.container.widget.ListWidgetView.eventsMapper")
  public static void injectEventsMapper(ListWidgetView instance, WidgetEventsMapper eventsMapper) {
    instance.eventsMapper = eventsMapper;
  }
}
