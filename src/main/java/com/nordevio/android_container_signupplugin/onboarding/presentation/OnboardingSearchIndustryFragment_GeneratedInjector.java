/*
 * Declares one method through which a dependency component injects into an
 * OnboardingSearchIndustryFragment.
 */
package com.nordevio.android_container_signupplugin.onboarding.presentation;

public interface OnboardingSearchIndustryFragment_GeneratedInjector {
  void injectOnboardingSearchIndustryFragment(
      OnboardingSearchIndustryFragment onboardingSearchIndustryFragment);
}
