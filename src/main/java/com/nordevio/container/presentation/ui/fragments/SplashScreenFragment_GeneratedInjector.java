/*
 * Declares the method a dependency injection component calls to fill SplashScreenFragment's
 * fields.
 */
package com.nordevio.container.presentation.ui.fragments;

@SuppressWarnings("all")
public interface SplashScreenFragment_GeneratedInjector {
  void injectSplashScreenFragment(SplashScreenFragment uncheckedType);
}
