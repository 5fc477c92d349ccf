/*
 * Declares the single method a dependency component uses to inject into an
 * OnboardingBusinessDetailsFragment.
 */
package com.nordevio.android_container_signupplugin.onboarding.presentation;

public interface OnboardingBusinessDetailsFragment_GeneratedInjector {
  void injectOnboardingBusinessDetailsFragment(
      OnboardingBusinessDetailsFragment onboardingBusinessDetailsFragment);
}
