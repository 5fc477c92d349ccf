/*
 * Declares the entry point through which the component fills a MainActivity's fields.
 */
package com.nordevio.container.presentation.ui;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
