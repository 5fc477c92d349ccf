/*
 * Declares the single method through which an OnboardingTimeZoneAndCurrencyFragment receives its
 * injected dependencies.
 */
package com.nordevio.android_container_signupplugin.onboarding.presentation;

public interface OnboardingTimeZoneAndCurrencyFragment_GeneratedInjector {
  void injectOnboardingTimeZoneAndCurrencyFragment(OnboardingTimeZoneAndCurrencyFragment fragment);
}
