/*
 * Declares the one method a dependency component calls to inject an
 * OnboardingSelectCountryCodeFragment instance.
 */
package com.nordevio.android_container_signupplugin.onboarding.presentation;

public interface OnboardingSelectCountryCodeFragment_GeneratedInjector {
  void injectOnboardingSelectCountryCodeFragment(
      OnboardingSelectCountryCodeFragment onboardingSelectCountryCodeFragment);
}
