/*
 * Interface a Hilt component implements to inject a ChangePasswordFragment's members.
 */
package com.nordevio.container.presentation.ui.fragments;

public interface ChangePasswordFragment_GeneratedInjector {
  void injectChangePasswordFragment(ChangePasswordFragment changePasswordFragment);
}
