/*
 * Declares one method a dependency component uses to inject into an
 * OnboardingSelectIndustryFragment.
 */
package com.nordevio.android_container_signupplugin.onboarding.presentation;

public interface OnboardingSelectIndustryFragment_GeneratedInjector {
  void injectOnboardingSelectIndustryFragment(
      OnboardingSelectIndustryFragment onboardingSelectIndustryFragment);
}
