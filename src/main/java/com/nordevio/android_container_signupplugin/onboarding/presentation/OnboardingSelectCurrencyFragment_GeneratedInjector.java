/*
 * Declares one method a dependency component uses to inject into an
 * OnboardingSelectCurrencyFragment.
 */
package com.nordevio.android_container_signupplugin.onboarding.presentation;

public interface OnboardingSelectCurrencyFragment_GeneratedInjector {
  void injectOnboardingSelectCurrencyFragment(
      OnboardingSelectCurrencyFragment onboardingSelectCurrencyFragment);
}
