/*
 * Interface a Hilt component implements to inject a LoginFragment's members.
 */
package com.nordevio.container.presentation.ui.fragments;

public interface LoginFragment_GeneratedInjector {
  void injectLoginFragment(LoginFragment loginFragment);
}
