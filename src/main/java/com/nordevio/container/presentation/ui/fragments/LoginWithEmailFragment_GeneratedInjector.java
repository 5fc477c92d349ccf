/*
 * Interface a Hilt component implements to inject a LoginWithEmailFragment's members.
 */
package com.nordevio.container.presentation.ui.fragments;

public interface LoginWithEmailFragment_GeneratedInjector {
  void injectLoginWithEmailFragment(LoginWithEmailFragment loginWithEmailFragment);
}
