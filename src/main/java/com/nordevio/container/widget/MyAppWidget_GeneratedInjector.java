/*
 * Declares the hook a component calls to inject an existing MyAppWidget.
 */
package com.nordevio.container.widget;

public interface MyAppWidget_GeneratedInjector {
  void injectMyAppWidget(MyAppWidget myAppWidget);
}
