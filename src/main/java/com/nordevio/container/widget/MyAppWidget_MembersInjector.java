/*
 * Fills the widgetUtils and widgetDataObserver fields of a MyAppWidget that already exists.
 * injectMembers takes one value from each provider and passes it to the matching static setter,
 * utilities first and observer second. Each setter assigns one field and can be called alone. This
 * class never constructs the widget; it only sets fields on an instance it is given.
 */
package com.nordevio.container.widget;

import com.nordevio.container.presentation.utils.WidgetUtils;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;

public final class MyAppWidget_MembersInjector implements MembersInjector<MyAppWidget> {
  private final Provider<WidgetUtils> widgetUtilsProvider;

  private final Provider<WidgetDataObserver> widgetDataObserverProvider;

  public MyAppWidget_MembersInjector(Provider<WidgetUtils> widgetUtilsProvider,
      Provider<WidgetDataObserver> widgetDataObserverProvider) {
    this.widgetUtilsProvider = widgetUtilsProvider;
    this.widgetDataObserverProvider = widgetDataObserverProvider;
  }

  public static MembersInjector<MyAppWidget> create(
      Provider<WidgetUtils> widgetUtilsProvider,
      Provider<WidgetDataObserver> widgetDataObserverProvider) {
    return new MyAppWidget_MembersInjector(widgetUtilsProvider, widgetDataObserverProvider);
  }

  @Override
  public void injectMembers(MyAppWidget instance) {
    // If the utilities provider throws, the observer field stays unset.
    injectWidgetUtils(instance, widgetUtilsProvider.get());
    injectWidgetDataObserver(instance, widgetDataObserverProvider.get());
  }

  /**
   * This direct write from the same package means the widget's field cannot be private; the
   * annotation records which field is targeted.
   */
  @InjectedFieldSignature("com.nordevio.container.widget.MyAppWidget.widgetUtils")
  public static void injectWidgetUtils(MyAppWidget instance, WidgetUtils widgetUtils) {
    instance.widgetUtils = widgetUtils;
  }

  @InjectedFieldSignature("com.nordevio.container.widget.MyAppWidget.widgetDataObserver")
  public static void injectWidgetDataObserver(MyAppWidget instance,
      WidgetDataObserver widgetDataObserver) {
    instance.widgetDataObserver = widgetDataObserver;
  }
}
