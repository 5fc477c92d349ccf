/*
 * Declares the method a dependency injection component calls to fill SetPasswordFragment's fields.
 */
package com.nordevio.container.presentation.ui.fragments;

@SuppressWarnings("all")
public interface SetPasswordFragment_GeneratedInjector {
  void injectSetPasswordFragment(SetPasswordFragment uncheckedType);
}
