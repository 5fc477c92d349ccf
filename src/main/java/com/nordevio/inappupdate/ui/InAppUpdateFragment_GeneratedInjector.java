/*
 * Contract that a component implements to inject fields into an InAppUpdateFragment.
 */
package com.nordevio.inappupdate.ui;

public interface InAppUpdateFragment_GeneratedInjector {
  void injectInAppUpdateFragment(InAppUpdateFragment inAppUpdateFragment);
}
