/*
 * Declares the method a dependency injection component calls to fill ResetPasswordFragment's
 * fields.
 */
package com.nordevio.container.presentation.ui.fragments;

@SuppressWarnings("all")
public interface ResetPasswordFragment_GeneratedInjector {
  void injectResetPasswordFragment(ResetPasswordFragment uncheckedType);
}
