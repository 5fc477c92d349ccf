/*
 * Gives the lazy class key name for BindsModule's OnboardingViewModel binding; keepFieldType
 * references that type.
 */
package com.nordevio.android_container_signupplugin.onboarding.presentation;

public final class OnboardingViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.nordevio.android_container_signupplugin.onboarding.presentation.OnboardingViewModel";

  static OnboardingViewModel keepFieldType;
}
