/*
 * Returns two argument-free NavDirections, each an ActionOnlyNavDirections holding just an action
 * id, R.id.showSearchIndustryScreen or R.id.showTimeZoneAndCurrencyScreen, so navigating with
 * either carries an empty argument Bundle.
 */
package com.nordevio.android_container_signupplugin.onboarding.presentation;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.nordevio.android_container_signupplugin.R;

public class OnboardingSelectIndustryFragmentDirections {
  private OnboardingSelectIndustryFragmentDirections() {
  }

  @NonNull
  public static NavDirections showSearchIndustryScreen() {
    return new ActionOnlyNavDirections(R.id.showSearchIndustryScreen);
  }

  @NonNull
  public static NavDirections showTimeZoneAndCurrencyScreen() {
    return new ActionOnlyNavDirections(R.id.showTimeZoneAndCurrencyScreen);
  }
}
