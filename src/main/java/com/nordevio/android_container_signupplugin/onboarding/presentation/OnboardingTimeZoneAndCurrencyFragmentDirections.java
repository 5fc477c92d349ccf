/*
 * Builds the navigation action that moves from the time zone and currency onboarding screen to the
 * currency picker, carrying a required country code. The static showSelectCurrencyScreen wraps the
 * code in a ShowSelectCurrencyScreen. That object keeps the code in a map and copies it into a
 * Bundle under "countryCode" when asked for its arguments. The action id is
 * R.id.showSelectCurrencyScreen, and equality, hashing and toString all use both the code and that
 * id.
 */
package com.nordevio.android_container_signupplugin.onboarding.presentation;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.nordevio.android_container_signupplugin.R;

import java.util.HashMap;

public class OnboardingTimeZoneAndCurrencyFragmentDirections {
  private OnboardingTimeZoneAndCurrencyFragmentDirections() {
  }

  public static ShowSelectCurrencyScreen showSelectCurrencyScreen(String countryCode) {
    return new ShowSelectCurrencyScreen(countryCode);
  }

  public static class ShowSelectCurrencyScreen implements NavDirections {
    /**
     * Keyed by argument name; the constructor and setter only ever store a non-null countryCode,
     * so every instance holds one.
     */
    private final HashMap arguments = new HashMap();

    private ShowSelectCurrencyScreen(String countryCode) {
      if (countryCode == null) {
        throw new IllegalArgumentException("Argument \"countryCode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("countryCode", countryCode);
    }

    /**
     * Rejects null like the constructor, keeping the non-null rule, and returns this so calls can
     * chain.
     */
    public ShowSelectCurrencyScreen setCountryCode(String countryCode) {
      if (countryCode == null) {
        throw new IllegalArgumentException("Argument \"countryCode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("countryCode", countryCode);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The key check skips absent entries, but since construction always stores countryCode, the
      // bundle in practice always carries it.
      if (arguments.containsKey("countryCode")) {
        String countryCode = (String) arguments.get("countryCode");
        __result.putString("countryCode", countryCode);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.showSelectCurrencyScreen;
    }

    @SuppressWarnings("unchecked")
    public String getCountryCode() {
      return (String) arguments.get("countryCode");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ShowSelectCurrencyScreen that = (ShowSelectCurrencyScreen) object;
      // Key presence is compared first, so an instance lacking the key never equals one that has
      // it, even when both read back null.
      if (arguments.containsKey("countryCode") != that.arguments.containsKey("countryCode")) {
        return false;
      }
      // Null-safe comparison: two null codes match, and a null against a non-null code does not.
      if (getCountryCode() != null ? !getCountryCode().equals(that.getCountryCode()) : that.getCountryCode() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Folds the same fields equals compares, so equal actions hash alike; for example, a null
      // code gives 31 * (31 * 1 + 0) + actionId = 961 + actionId.
      result = 31 * result + (getCountryCode() != null ? getCountryCode().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ShowSelectCurrencyScreen(actionId=" + getActionId() + "){"
          + "countryCode=" + getCountryCode()
          + "}";
    }
  }
}
