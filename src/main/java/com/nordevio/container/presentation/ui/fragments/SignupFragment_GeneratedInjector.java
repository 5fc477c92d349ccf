/*
 * Declares the method a dependency injection component calls to fill SignupFragment's fields.
 */
package com.nordevio.container.presentation.ui.fragments;

@SuppressWarnings("all")
public interface SignupFragment_GeneratedInjector {
  void injectSignupFragment(SignupFragment uncheckedType);
}
