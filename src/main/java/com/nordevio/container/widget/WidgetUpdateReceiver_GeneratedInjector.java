/*
 * Declares the hook a component calls to inject an existing WidgetUpdateReceiver.
 */
package com.nordevio.container.widget;

public interface WidgetUpdateReceiver_GeneratedInjector {
  void injectWidgetUpdateReceiver(WidgetUpdateReceiver widgetUpdateReceiver);
}
