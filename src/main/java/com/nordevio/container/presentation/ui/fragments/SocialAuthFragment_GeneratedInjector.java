/*
 * Declares the method a dependency injection component calls to fill SocialAuthFragment's fields.
 */
package com.nordevio.container.presentation.ui.fragments;

@SuppressWarnings("all")
public interface SocialAuthFragment_GeneratedInjector {
  void injectSocialAuthFragment(SocialAuthFragment uncheckedType);
}
