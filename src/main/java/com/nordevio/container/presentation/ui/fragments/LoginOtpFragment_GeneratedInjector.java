/*
 * Interface a Hilt component implements to inject a LoginOtpFragment's members.
 */
package com.nordevio.container.presentation.ui.fragments;

public interface LoginOtpFragment_GeneratedInjector {
  void injectLoginOtpFragment(LoginOtpFragment loginOtpFragment);
}
