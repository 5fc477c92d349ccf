/*
 * Produces the two navigation actions available from the business-details screen.
 * showTimeZoneAndCurrencyScreen() returns an action that carries only its id, while
 * showSelectCountryCodeScreen(countryCode) returns a ShowSelectCountryCodeScreen that keeps the
 * code in a map and turns it into a Bundle entry under "countryCode" when the navigation library
 * asks for arguments. OnboardingSelectCountryCodeFragmentArgs.fromBundle reads that same key and
 * throws when it is absent, so the key string has to stay identical on both sides.
 */
package com.nordevio.android_container_signupplugin.onboarding.presentation;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.nordevio.android_container_signupplugin.R;

import java.util.HashMap;

public class OnboardingBusinessDetailsFragmentDirections {
  private OnboardingBusinessDetailsFragmentDirections() {
  }

  @NonNull
  public static NavDirections showTimeZoneAndCurrencyScreen() {
    return new ActionOnlyNavDirections(R.id.showTimeZoneAndCurrencyScreen);
  }

  @NonNull
  public static ShowSelectCountryCodeScreen showSelectCountryCodeScreen(
      @NonNull String countryCode) {
    return new ShowSelectCountryCodeScreen(countryCode);
  }

  public static class ShowSelectCountryCodeScreen implements NavDirections {
    /**
     * Keyed by argument name; both the constructor and setCountryCode store a non-null String
     * under "countryCode", so the key is present from construction on.
     */
    private final HashMap arguments = new HashMap();

    private ShowSelectCountryCodeScreen(@NonNull String countryCode) {
      if (countryCode == null) {
        throw new IllegalArgumentException("Argument \"countryCode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("countryCode", countryCode);
    }

    @NonNull
    public ShowSelectCountryCodeScreen setCountryCode(@NonNull String countryCode) {
      if (countryCode == null) {
        throw new IllegalArgumentException("Argument \"countryCode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("countryCode", countryCode);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Guarded read; the Bundle would stay empty only if the key were absent.
      if (arguments.containsKey("countryCode")) {
        String countryCode = (String) arguments.get("countryCode");
        __result.putString("countryCode", countryCode);
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.showSelectCountryCodeScreen;
    }

    @NonNull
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
      ShowSelectCountryCodeScreen that = (ShowSelectCountryCodeScreen) object;
      if (arguments.containsKey("countryCode") != that.arguments.containsKey("countryCode")) {
        return false;
      }
      // Codes are compared null-safely; since getClass already matched and the action id is fixed
      // for this class, equality rests on the country code.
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
      // For countryCode "US" (hash 2718): 31*1+2718 = 2749, then 31*2749 = 85219, plus the action
      // id.
      result = 31 * result + (getCountryCode() != null ? getCountryCode().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ShowSelectCountryCodeScreen(actionId=" + getActionId() + "){"
          + "countryCode=" + getCountryCode()
          + "}";
    }
  }
}
