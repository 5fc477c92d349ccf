/*
 * Gives the lazy class key name for KeyModule's OnboardingViewModel entry; keepFieldType
 * references that type.
 */
package com.nordevio.android_container_signupplugin.onboarding.presentation;

public final class OnboardingViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.nordevio.android_container_signupplugin.onboarding.presentation.OnboardingViewModel";

  static OnboardingViewModel keepFieldType;
}
