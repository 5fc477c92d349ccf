/*
 * Declares the hook a component calls to inject an existing ListWidgetView.
 */
package com.nordevio.container.widget;

public interface ListWidgetView_GeneratedInjector {
  void injectListWidgetView(ListWidgetView listWidgetView);
}
