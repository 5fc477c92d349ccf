/*
 * Declares the method a dependency injection component calls to fill
 * SubscriptionRetryModalFragment's fields.
 */
package com.nordevio.container.presentation.ui.fragments;

@SuppressWarnings("all")
public interface SubscriptionRetryModalFragment_GeneratedInjector {
  void injectSubscriptionRetryModalFragment(SubscriptionRetryModalFragment uncheckedType);
}
