/*
 * Declares the method a dependency injection component calls to fill SignupWithEmailFragment's
 * fields.
 */
package com.nordevio.container.presentation.ui.fragments;

@SuppressWarnings("all")
public interface SignupWithEmailFragment_GeneratedInjector {
  void injectSignupWithEmailFragment(SignupWithEmailFragment uncheckedType);
}
